package com.sf.iapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridavio.conference.Room;
import com.bridavio.meetlib.operator.ConferenceOperation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sf.iapp.device.CallVoiceLauncher;
import com.sf.iapp.device.ChatLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel;

/**
 * The app's start (README): does the Flutter host's part and no more. It reads
 * {"method": ..., "args": {...}} from the JSON file named by -Dstart, calls the launcher with the
 * argument map as the method channel would pass it, prints what the host is answered, opens the
 * screen the launcher started and prints the texts it shows. With "answerSipAfterMs" in the file, it
 * is also the phone network: once that long has passed and the call has dialled the SIP terminal,
 * the terminal answers in the call's room (Room.sipJoined). Not a test: surefire runs it only when
 * named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Total wait in ms, overridable with -DstartWaitMs; the loop ends sooner only when the opened
     * screen closes.
     */
    private static final long WAIT_MS = Long.getLong("startWaitMs", 8000);

    @Test
    public void start() throws Exception {
        // Without -Dstart this is null, and Paths.get throws before anything is called.
        String file = System.getProperty("start");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        String method = json.get("method").getAsString();
        // Gson reads numbers in an Object map as Double, so 3 arrives as 3.0; a file without
        // "args" passes an empty map.
        HashMap<String, Object> args = json.has("args")
                ? new Gson().fromJson(json.get("args"), new TypeToken<HashMap<String, Object>>() {}.getType())
                : new HashMap<>();
        // The phone: it has a microphone and the user lets the app record.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        // Granted before the launcher runs, as on a phone where the user already allowed
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The Flutter host's own activity, from which the launchers are called.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only prints; an answer never changes what the loop below does.
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object answer) {
                System.out.println("host answered: \"" + answer + "\"");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("host answered error " + errorCode + ": " + errorMessage);
            }
        };
        System.out.println("calling " + method);
        // An unknown method throws here, so nothing opens and nothing but "calling" is printed.
        switch (method) {
            case "launchCallVoice":
                CallVoiceLauncher.launchCallVoice(host, args, result);
                break;
            case "stopCallVoice":
                CallVoiceLauncher.stopCallVoice(host, args, result);
                break;
            case "launchChat":
                ChatLauncher.launchChat(host, args, result);
                break;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
        ActivityController<?> screen = null;
        // 0 means "never answer"; an answerSipAfterMs of 0 still gives a time (now), so the
        // terminal answers as soon as the call has dialled.
        long answerAt = json.has("answerSipAfterMs") ? System.currentTimeMillis() + json.get("answerSipAfterMs").getAsLong() : 0;
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock follows the real one, so delayed posts and timers both come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Only the first started activity is opened; later ones are taken off the queue and
            // dropped.
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null && screen == null) {
                // Throws if the intent names a class that is not on the classpath or is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, started).setup();
                System.out.println("opened " + type.getSimpleName());
            }
            // Answers at most once, and never before the dial is logged, so an early time simply
            // waits for the dial.
            if (answerAt > 0 && System.currentTimeMillis() >= answerAt && dialled()) {
                answerSip(ConferenceOperation.getInstance().getConferenceId());
                answerAt = 0;
            }
            // A closed screen, e.g. after hang-up, ends the run before WAIT_MS.
            if (screen != null && screen.get().isFinishing()) {
                break;
            }
            // With idleFor(50) above, this keeps the looper's clock roughly level with real time.
            Thread.sleep(50);
        }
        // Only the latest toast is printed; earlier ones are lost.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (screen != null) {
            System.out.println(screen.get().getClass().getSimpleName() + (screen.get().isFinishing() ? " (closed)" : "") + " shows:");
            printTexts(screen.get().getWindow().getDecorView());
        }
    }

    /** The SIP terminal of the hotline call answers in the call's room, as the phone network would. */
    public static void answerSip(String confId) {
        // The same participant JSON every time, so a second answer in one room repeats id "sip-1".
        Room.sipJoined(confId, "{\"id\":\"sip-1\",\"user\":\"sip-1,hotline desk,\",\"participantId\":\"sip-1\","
                + "\"streamId\":\"sip-1-audio\",\"audioStatus\":\"active\",\"videoStatus\":\"inactive\",\"joinType\":\"sip\"}");
    }

    /** The call screen logs this once the SDK has dialled the SIP terminal. */
    private static boolean dialled() {
        // Reads the whole log for the tag on every pass; any matching line logged earlier in the
        // process counts too.
        return ShadowLog.getLogsForTag("CallVoice").stream().anyMatch(item -> item.msg.startsWith("MeetCallBack onSuccess"));
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped with all its children, and TextViews with
     * empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id prints its text alone; getResourceEntryName throws for an id
            // that has no resource entry.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Drives the hotline voice call end to end under Robolectric: a plain host activity calls
 * CallVoiceLauncher as the Flutter side would, the intent it starts is built into
 * CallVoiceActivity, and the SDK's REST traffic goes to a MeetingBackend that the class starts
 * once on a free local port. connect() brings each test to an accepted call by dialling with the
 * registered token, waiting for the join callback, answering the SIP leg and waiting for the final
 * analytics event. Tests then tap views or change the audio, telephony, connectivity, overlay and
 * notification state, and check the result through CallVoiceManager, the backend's info endpoint,
 * ShadowLog and the window manager. tearDown stops the call through the launcher and resets the
 * SDK's process-wide singletons, so each test starts from the same clean state.
 */
package com.sf.iapp.ktyaudio;

import static com.sf.iapp.helpdesk.ChatTestSupport.recordingTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.MeetingBackend;

import com.bridavio.conference.Room;
import com.bridavio.meetlib.operator.ConferenceOperation;
import com.bridavio.meetlib.operator.SdkTool;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.sf.iapp.AppStart;
import com.sf.iapp.R;
import com.sf.iapp.device.CallVoiceLauncher;
import com.sf.iapp.helpdesk.floatwindow.FloatWindow;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The hotline call from the launcher and the call screen, against the meeting backend and conference
 * stand-ins; the SIP terminal answers through AppStart.answerSip (the conference stand-in's Room.sipJoined).
 */
@RunWith(RobolectricTestRunner.class)
public class CallVoiceTest {
    /**
     * Registered through addUser before the server starts, so the SDK accepts it without any
     * login; backendGet sends it as the "token" header too.
     */
    private static final String TOKEN = "hotline-token";
    private static MeetingBackend backend;

    private Application app;
    /**
     * Kept so tearDown and the background test can drive the host's lifecycle.
     */
    private ActivityController<Activity> hostController;
    private Activity host;
    /**
     * JUnit makes a new instance for every test, so this list holds only the answers of the
     * current test's launcher calls.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Stays null until dial() runs; tearDown destroys it only when it is set, and the float-window
     * test swaps it for a rebuilt screen.
     */
    private ActivityController<CallVoiceActivity> screen;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new MeetingBackend();
        backend.addUser("hotline", "secret", TOKEN);
        // Port 0 lets the system choose a free port; getPort() then reads back the one actually
        // bound, and args() builds the "changeIp" URL from it.
        backend.start("127.0.0.1", 0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow package manager reports a microphone and the app holds RECORD_AUDIO before
        // any test dials.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hostController = Robolectric.buildActivity(Activity.class).setup();
        host = hostController.get();
    }

    @After
    public void tearDown() {
        // Stopping through the launcher comes first so any call still running ends before its
        // screen and host are torn down; its answer is added to answers after the test's own
        // checks are done.
        CallVoiceLauncher.stopCallVoice(host, new HashMap<>(), recordingTo(answers));
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        hostController.pause().stop().destroy();
        // Runs what the stops and destroys posted to the main looper before the SDK below is
        // released.
        idle(200);
        // The SDK's singletons outlive the test: leave it as a fresh start finds it.
        KTMeetEngine.releaseMeet();
        KTMeetEngine.clearCacheData();
        // A hotline hang-up leaves SdkTool.isHandup set until the next call(), and while it is set
        // KTMeetEngine.joinMeet does nothing (MeetUtil.dealGetTokenSuccess): open SDK question,
        // cleared here so the tests that share this process start as a fresh process would.
        SdkTool.isHandup = false;
    }

    private HashMap<String, Object> args(String token) {
        // A null token leaves the "token" key out of the map entirely, which is the case
        // missingTokenIsAnsweredAsFailure covers.
        HashMap<String, Object> args = new HashMap<>();
        if (token != null) {
            args.put("token", token);
        }
        args.put("sipServer", "sip.test");
        args.put("region", "CN");
        args.put("uiLanguage", "US");
        // Points the SDK's server address at the local backend, so every meeting request in these
        // tests reaches it.
        args.put("changeIp", "http://127.0.0.1:" + backend.getPort());
        return args;
    }

    private void idle(long ms) {
        // Moves the looper's clock forward by ms and runs every task that falls due, including
        // delayed ones such as timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 500 rounds; each round advances looper time by 20 ms for posted work and sleeps
     * 20 ms of real time for pool threads, so the wait lasts at least 10 s of real time before the
     * final assert fails.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean logged(String tag, String start) {
        // ShadowLog holds every android.util.Log call made during the test; true as soon as one
        // message under the tag starts with the prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /** Launches as the host does and waits until the SIP terminal is being dialled. */
    private CallVoiceActivity dial(String token) throws InterruptedException {
        CallVoiceLauncher.launchCallVoice(host, args(token), recordingTo(answers));
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only activities started after this one.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CallVoiceActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen begins its call flow from the
        // intent's extras.
        screen = Robolectric.buildActivity(CallVoiceActivity.class, started).setup();
        return screen.get();
    }

    private CallVoiceActivity connect() throws InterruptedException {
        CallVoiceActivity activity = dial(TOKEN);
        // Waiting for the join callback first means getConferenceId below reads this call's
        // conference.
        waitFor(() -> logged("CallVoice", "MeetCallBack onSuccess"));
        AppStart.answerSip(ConferenceOperation.getInstance().getConferenceId());
        // The SIP leg's join reaches KtCallListener.onMemberJoin on a pool thread, which sets ACCEPTED
        // first and tracks "voice_start_talk" last (after the broadcast, the notification and the
        // timer): waiting for that event sees the whole accept path done, however loaded the machine.
        waitFor(() -> logged("Analytics", "event voice_start_talk"));
        // Checked only after the analytics event, since ACCEPTED is set at the start of the same
        // path.
        assertEquals("ACCEPTED", CallVoiceManager.getInstance().getCallState());
        // Lets the main looper run the UI updates that the accept path posted.
        idle(100);
        return activity;
    }

    /** A tap; the main looper then runs what the tap posted (ButterKnife takes the next tap only after that). */
    private void click(View view) {
        view.performClick();
        idle(100);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private String backendGet(String path) throws Exception {
        // getInputStream throws on an HTTP error status, so only bodies of successful replies are
        // returned; the backend's refusals such as -601 still arrive with status 200.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.getPort() + path).openConnection();
        connection.setRequestProperty("token", TOKEN);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private List<View> floatViews() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new ArrayList<>();
        // The shadow window manager lists every view added to it; only those holding the float
        // window's time text count, so no other window makes the size checks pass.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.call_voice_float_time_text) != null) {
                views.add(view);
            }
        }
        return views;
    }

    @Test
    public void callConnectsShowsOngoingAndTimer() throws Exception {
        CallVoiceActivity activity = connect();
        // The first answer comes from launchCallVoice in dial(); it must be an empty string.
        assertEquals("", answers.get(0));
        // Code 0 from the info endpoint shows the backend still holds the conference while the
        // call is up.
        assertTrue(backendGet("/rest/conference/info/" + ConferenceOperation.getInstance().getConferenceId()).contains("\"code\":0"));
        assertEquals(app.getString(R.string.kt_call_ongoing), text(activity, R.id.tv_call_status));
        // Each waitFor round advances the looper clock by 20 ms, so the one-second mark needs
        // about 50 rounds.
        waitFor(() -> text(activity, R.id.tv_time).equals("00:00:01"));
        assertEquals(View.VISIBLE, view(activity, R.id.ll_mic).getVisibility());
    }

    @Test
    public void acceptedCallReachesScreenBroadcastAndAnalytics() throws Exception {
        List<String> broadcasts = new ArrayList<>();
        // Registered before connect() so the broadcast sent while the call is accepted is caught;
        // the list equality below shows it arrived exactly once.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("voice_call_event_action"));
        CallVoiceActivity activity = connect();
        assertEquals(List.of("voice_call_event_action"), broadcasts);
        assertEquals(View.VISIBLE, view(activity, R.id.ll_dial_num).getVisibility());
        assertTrue(CallVoiceManager.getInstance().isAnswered());
        assertTrue(logged("Analytics", "event voice_start_talk"));
    }

    @Test
    public void reconnectingThenReconnectedShowOnScreen() throws Exception {
        CallVoiceActivity activity = connect();
        String confId = ConferenceOperation.getInstance().getConferenceId();
        String me = KTMeetEngine.getJoinParticipantId();
        // The first report of a drop is the disconnect; the next failed attempt is "reconnecting".
        Room.dropConnection(confId, me);
        // With the second drop report the screen must move to the reconnecting text;
        // restoreConnection must then bring back the ongoing text.
        Room.dropConnection(confId, me);
        waitFor(() -> text(activity, R.id.tv_call_status).equals(app.getString(R.string.kt_call_reconnecting)));
        Room.restoreConnection(confId, me);
        waitFor(() -> text(activity, R.id.tv_call_status).equals(app.getString(R.string.kt_call_ongoing)));
    }

    @Test
    public void muteAndUnmute() throws Exception {
        CallVoiceActivity activity = connect();
        click(view(activity, R.id.ll_mic));
        waitFor(() -> text(activity, R.id.tv_mic).equals(app.getString(R.string.kt_mic_on)));
        // isReady turns false while the mic is muted and true again after the second tap.
        assertFalse(CallVoiceManager.getInstance().isReady());
        click(view(activity, R.id.ll_mic));
        waitFor(() -> text(activity, R.id.tv_mic).equals(app.getString(R.string.kt_mic_off)));
        assertTrue(CallVoiceManager.getInstance().isReady());
    }

    @Test
    public void keypadSendsDtmf() throws Exception {
        CallVoiceActivity activity = connect();
        assertEquals(View.VISIBLE, view(activity, R.id.ll_dial_num).getVisibility());
        // The keypad keys are found by their view tag, here "5", searched from the window's decor
        // view.
        View five = activity.getWindow().getDecorView().findViewWithTag("5");
        click(five);
        assertEquals("5", text(activity, R.id.dial_num_edit_text));
        // The digit must reach the CallVoice log and raise no toast at all.
        waitFor(() -> logged("CallVoice", "拨号成功"));
        assertNull(ShadowToast.getLatestToast());
        // The keyboard toggle hides the keypad it showed on accept.
        click(view(activity, R.id.tv_keyboard));
        assertEquals(View.GONE, view(activity, R.id.ll_dial_num).getVisibility());
    }

    @Test
    public void speakerAndEarpiece() throws Exception {
        CallVoiceActivity activity = connect();
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Each tap flips the real AudioManager route and the label, so two taps bring both back to
        // their starting values.
        click(view(activity, R.id.ll_speaker));
        assertTrue(audioManager.isSpeakerphoneOn());
        assertEquals(app.getString(R.string.kt_speaker_on), text(activity, R.id.tv_speaker));
        click(view(activity, R.id.ll_speaker));
        assertFalse(audioManager.isSpeakerphoneOn());
        assertEquals(app.getString(R.string.kt_speaker_off), text(activity, R.id.tv_speaker));
    }

    /** Taps hang-up and waits until the backend has ended the meeting. */
    private void hangUp(CallVoiceActivity activity) throws Exception {
        // Read before the tap so the wait afterwards checks the conference this call used.
        String confId = ConferenceOperation.getInstance().getConferenceId();
        click(view(activity, R.id.ll_hangup));
        waitFor(activity::isFinishing);
        waitForMeetingEnded(confId);
    }

    /** Waits until the backend answers that the meeting has ended. */
    private void waitForMeetingEnded(String confId) throws Exception {
        waitFor(() -> {
            try {
                // The backend answers -601 once the meeting has been ended and removed; any
                // request failure counts as not yet ended.
                return backendGet("/rest/conference/info/" + confId).contains("\"code\":-601");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void hangUpEndsMeetingAndClosesScreen() throws Exception {
        hangUp(connect());
        assertEquals("DISCONNECTED", CallVoiceManager.getInstance().getCallState());
    }

    @Test
    public void hostStopsCall() throws Exception {
        connect();
        String confId = ConferenceOperation.getInstance().getConferenceId();
        CallVoiceLauncher.stopCallVoice(host, new HashMap<>(), recordingTo(answers));
        // connect() has already stored the launch answer, so the stop answer, "1", is the last
        // entry.
        assertEquals("1", answers.get(answers.size() - 1));
        assertEquals("DISCONNECTED", CallVoiceManager.getInstance().getCallState());
        waitForMeetingEnded(confId);
    }

    @Test
    public void minimiseToFloatWindowAndBack() throws Exception {
        CallVoiceActivity activity = connect();
        // With overlays allowed, zoom minimises the call to the float window instead of asking for
        // the permission as overlayPermissionRefusedKeepsScreen does.
        ShadowSettings.setCanDrawOverlays(true);
        click(view(activity, R.id.iv_zoom));
        assertTrue(activity.isFinishing());
        List<View> views = floatViews();
        assertEquals(1, views.size());
        TextView time = views.get(0).findViewById(R.id.call_voice_float_time_text);
        // The float window keeps counting call time; any value from one to nine seconds shows it
        // ticking.
        waitFor(() -> time.getText().toString().matches("00:00:0[1-9]"));
        click(views.get(0));
        // A tap on the float window starts the screen from the application context, so the intent
        // is read from the application's shadow, not the host's.
        Intent reopened = shadowOf(app).getNextStartedActivity();
        assertEquals(CallVoiceActivity.class.getName(), reopened.getComponent().getClassName());
        // Reopened without call data, the screen still hangs up at the backend the call started with.
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(CallVoiceActivity.class, reopened).setup();
        hangUp(screen.get());
    }

    @Test
    public void ongoingCallNotificationReopensScreen() throws Exception {
        connect();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ongoing-call notification is looked up by the id 4096 it is posted under; stopping
        // the call must cancel that same id.
        Notification notification = shadowOf(manager).getNotification(4096);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The saved intent of the notification's PendingIntent shows which screen a tap would
        // open.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CallVoiceActivity.class.getName(), intent.getComponent().getClassName());
        CallVoiceLauncher.stopCallVoice(host, new HashMap<>(), recordingTo(answers));
        assertNull(shadowOf(manager).getNotification(4096));
    }

    @Test
    public void phoneCallEndsVoiceCallAndIdleRestoresRoute() throws Exception {
        CallVoiceActivity activity = connect();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The manager is told the speaker should be on while the AudioManager reports the
        // earpiece, so the speaker route can only come back if the IDLE phone state restores it.
        CallVoiceManager.getInstance().setSpeakerOn(true);
        audioManager.setSpeakerphoneOn(false);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(100);
        assertTrue(audioManager.isSpeakerphoneOn());
        // OFFHOOK means a phone call is in progress; it must end the voice call and close the
        // screen.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(100);
        assertTrue(activity.isFinishing());
        assertEquals("DISCONNECTED", CallVoiceManager.getInstance().getCallState());
    }

    @Test
    public void backgroundShowsFloatWindowForegroundRestoresSpeaker() throws Exception {
        connect();
        ShadowSettings.setCanDrawOverlays(true);
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        CallVoiceManager.getInstance().setSpeakerOn(true);
        // Pausing and stopping both the host and the call screen puts the whole app in the
        // background, which must raise the float window and the app_enter_background event.
        hostController.pause().stop();
        screen.pause().stop();
        // 600 ms of looper time lets the delayed background handling run before the checks.
        idle(600);
        assertEquals(1, floatViews().size());
        assertTrue(logged("Analytics", "event app_enter_background"));
        audioManager.setSpeakerphoneOn(false);
        // Bringing the screen back to the foreground must put the speaker route back and remove
        // the float window.
        screen.start().resume();
        idle(100);
        assertTrue(audioManager.isSpeakerphoneOn());
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void missingTokenIsAnsweredAsFailure() throws Exception {
        // Without a token the call cannot start: the screen must close on its own and show the
        // task_failed toast.
        CallVoiceActivity activity = dial(null);
        waitFor(activity::isFinishing);
        assertEquals(app.getString(R.string.task_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("DISCONNECTED", CallVoiceManager.getInstance().getCallState());
    }

    @Test
    public void noNetworkShowsNoFloatWindow() throws Exception {
        connect();
        // Overlays are allowed here, so an empty window list can only come from the missing
        // network.
        ShadowSettings.setCanDrawOverlays(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CallVoiceManager.getInstance().releaseHelpDesk();
        assertTrue(floatViews().isEmpty());
    }

    @Test
    public void overlayPermissionRefusedKeepsScreen() throws Exception {
        CallVoiceActivity activity = connect();
        // With overlay drawing refused, zoom opens a dialog whose positive button asks for the
        // overlay permission through the system settings screen.
        ShadowSettings.setCanDrawOverlays(false);
        click(view(activity, R.id.iv_zoom));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Returning RESULT_CANCELED from settings must leave the call screen open and add no float
        // window.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertTrue(floatViews().isEmpty());
    }
}

package com.sf.iapp.helpdesk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.ChatClient;
import com.sf.iapp.device.ChatLauncher;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.MethodChannel;

/** What the Flutter host does for the chat: the argument map, the call and the answers it gets. */
public final class ChatTestSupport {
    /**
     * Built per instance, so each test's support object has its own host activity.
     */
    public final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<Object> answers = new ArrayList<>();
    /**
     * Success and error answers land in the same list, in arrival order.
     */
    public final MethodChannel.Result result = recordingTo(answers);

    /** The host's end of a call, keeping each answer; an error is kept as "error CODE: MESSAGE". */
    public static MethodChannel.Result recordingTo(List<Object> answers) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object answer) {
                answers.add(answer);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // errorDetails is dropped: code "2" with message "user name or password is empty"
                // is kept as "error 2: user name or password is empty".
                answers.add("error " + errorCode + ": " + errorMessage);
            }
        };
    }

    /**
     * The map the launcher reads; channelId goes in customerInfo.imServiceNumber and is the
     * conversation id. Mutable, so tests add or remove keys.
     */
    public static HashMap<String, Object> serviceMsg(String channelId) {
        HashMap<String, Object> msg = new HashMap<>();
        msg.put("loginName", "visitor1");
        msg.put("loginPassWord", "secret");
        msg.put("uiLanguage", "US");
        msg.put("nickName", "Ann");
        Map<String, Object> customer = new HashMap<>();
        customer.put("imServiceNumber", channelId);
        msg.put("customerInfo", customer);
        return msg;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void await(BooleanSupplier condition) {
        // 300 passes with 50 ms sleeps is about 15 s plus idle time; idling first lets a condition
        // met by pending main-thread work pass at once.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Signs in silently as the host does at start-up. */
    public void signIn(HashMap<String, Object> msg) {
        ChatLauncher.login2(host, msg);
        // login2 signs in later, off this call, so the wait is needed.
        await(() -> ChatClient.getInstance().isLoggedInBefore());
    }

    /** Calls the launcher as the host's method channel would and returns the chat screen's intent. */
    public Intent launch(HashMap<String, Object> msg) {
        ChatLauncher.launchChat(host, msg, result);
        // peek leaves the intent queued; getNextStartedActivity below removes it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Signs in, launches and opens the chat screen; returns its fragment. */
    public HotlineChatFragment open(HashMap<String, Object> msg) {
        // Signed in first, as the host is at start-up, before the launch.
        signIn(msg);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, launch(msg)).setup().get();
        // Runs the fragment's posted work before tests read its views.
        shadowOf(Looper.getMainLooper()).idle();
        return (HotlineChatFragment) activity.getSupportFragmentManager().findFragmentByTag("chatFragment");
    }
}

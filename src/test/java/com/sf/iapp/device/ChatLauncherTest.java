/*
 * Checks ChatLauncher's launchChat and logoutIM against the helpdesk client, using ChatTestSupport
 * both as the host activity and as the collector of answers sent back to it. Each launch is
 * checked for the activity intent it starts, that intent's extras, and the order of events: the
 * intent is visible at once, while the host answer arrives later. The failure paths check that
 * nothing is started and that the host gets either one error answer, or none when the launch
 * throws. The signed-in case also runs a local WelcomeServer and opens the chat screen to read the
 * first listed message.
 */
package com.sf.iapp.device;

import static com.sf.iapp.helpdesk.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.util.PathUtil;
import com.sf.iapp.helpdesk.ChatActivity;
import com.sf.iapp.helpdesk.ChatTestSupport;
import com.sf.iapp.helpdesk.HelpdeskUiConfig;
import com.sf.iapp.helpdesk.HotlineChatFragment;

import helpdesk.WelcomeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Opening the chat, and the helpdesk init, silent login and logout, with the launcher's rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatLauncherTest {
    /**
     * Each test gets its own support instance, because JUnit creates a new test object for every
     * test method.
     */
    private final ChatTestSupport host = new ChatTestSupport();

    @Test
    public void signedInLaunchOpensChatAndAnswersHostAfterDelay() throws Exception {
        WelcomeServer welcome = new WelcomeServer();
        welcome.put("vip", "Welcome to the VIP line");
        welcome.start(0);
        HashMap<String, Object> msg = ChatTestSupport.serviceMsg("kefu_1");
        ((Map<String, Object>) msg.get("customerInfo")).put("groupName", "vip");
        msg.put("welcomeUrl", "http://127.0.0.1:" + welcome.getPort() + "/v1/webimplugin/welcome");
        // Signing in before the launch makes this the already-signed-in path.
        host.signIn(msg);

        ChatLauncher.launchChat(host.host, msg, host.result);
        Intent intent = shadowOf(host.host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("kefu_1", intent.getStringExtra("extra_service_im_number"));
        assertEquals("kefu_1", HelpdeskUiConfig.getChannelId());
        assertTrue(intent.getStringExtra("extra_queue_info").contains("vip"));
        // Right after the call the activity has started but the host has no answer yet; the answer
        // comes after a delay and is awaited.
        assertTrue(host.answers.isEmpty());
        await(() -> !host.answers.isEmpty());
        assertEquals("closeEmptyPage", host.answers.get(0));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        HotlineChatFragment fragment = (HotlineChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chatFragment");
        // The title is compared with a string read by its literal id from the host's resources.
        assertEquals(host.host.getString(2131755643), fragment.getTitleBar().getTitle().toString());
        // The welcome text for queue "vip", from the address the launch named, shows in the list.
        await(() -> !ChatClient.getInstance().chatManager().getConversation("kefu_1").getAllMessages().isEmpty());
        welcome.stop();
        // After the server stops, the looper runs 200 ms of posted work so the list adapter can
        // show the stored message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Message message = (Message) fragment.getMessageList().getAdapter().getItem(0);
        assertEquals("Welcome to the VIP line", ((EMTextMessageBody) message.body()).getMessage());
        assertEquals(Message.Direct.RECEIVE, message.direct());
    }

    @Test
    public void signedOutLaunchSignsInThenOpensChat() {
        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        // The support's launch is expected to sign in as part of opening the chat, as the next
        // assert shows.
        Intent intent = host.launch(ChatTestSupport.serviceMsg("kefu_2"));

        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        assertEquals("kefu_2", intent.getStringExtra("extra_service_im_number"));
        await(() -> !host.answers.isEmpty());
        assertEquals("closeEmptyPage", host.answers.get(0));
    }

    @Test
    public void failedSignInOpensNothingAndAnswersHostWithTheError() throws Exception {
        HashMap<String, Object> msg = ChatTestSupport.serviceMsg("kefu_3");
        // An empty password makes the sign-in fail.
        msg.put("loginPassWord", "");
        ChatLauncher.launchChat(host.host, msg, host.result);
        // The sleep lets the failing sign-in finish off the main thread, and idle then runs any
        // callback it posted.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ChatClient.getInstance().isLoggedInBefore());
        assertNull(shadowOf(host.host).getNextStartedActivity());
        // Exactly one answer is expected, carrying the client's error code and message, and no
        // activity is started.
        assertEquals(Collections.singletonList("error 2: user name or password is empty"), host.answers);
    }

    @Test
    public void missingLanguageThrowsBeforeAnythingOpens() {
        HashMap<String, Object> msg = ChatTestSupport.serviceMsg("kefu_4");
        msg.remove("uiLanguage");
        // Without uiLanguage the launch throws synchronously, so nothing is started and the host
        // gets no answer.
        assertThrows(NullPointerException.class, () -> ChatLauncher.launchChat(host.host, msg, host.result));
        assertNull(shadowOf(host.host).getNextStartedActivity());
        assertTrue(host.answers.isEmpty());
    }

    @Test
    public void initSilentLoginAndLogout() {
        // The application's start-up has initialised the client and the UI kit.
        assertNotNull(UIProvider.getInstance().getAppContext());
        assertNotNull(UIProvider.getInstance().getUserProfileProvider());
        assertNotNull(UIProvider.getInstance().getTrackEventProvider());

        host.signIn(ChatTestSupport.serviceMsg("kefu_5"));
        // Signing in is expected to create the image directory.
        assertTrue(new java.io.File(PathUtil.getInstance().getImagePath()).isDirectory());

        ChatLauncher.logoutIM();
        // Logout completes asynchronously, so the signed-in state is polled until it clears.
        await(() -> !ChatClient.getInstance().isLoggedInBefore());
    }
}

/*
 * Robolectric tests that open the helpdesk chat fragment through a shared ChatTestSupport host and
 * then drive it through its own views, menus and dialogs. Each test builds a service message map
 * with serviceMsg, adds the extras it needs, and passes it to host.open, which returns the
 * ChatFragment on screen. Results are read back from the conversation that the ChatClient
 * singleton keeps for the test's own channel id, so counts and indexes start fresh in each test.
 * Sends and deliveries finish asynchronously, so the tests poll with await before asserting.
 */
package com.sf.iapp.helpdesk;

import static com.sf.iapp.helpdesk.ChatTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.sf.iapp.device.ChatLauncher;
import com.sf.iapp.helpdesk.widget.chatrow.ChatRowEvaluation;
import com.sf.iapp.ktyaudio.CallVoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat screen's extras, on the screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class HotlineChatFragmentTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host.
     */
    private final ChatTestSupport host = new ChatTestSupport();

    /**
     * Reads what the SDK stored, not what the adapter shows, so a message counts even before its
     * row is drawn.
     */
    private static List<Message> messages(String channelId) {
        return ChatClient.getInstance().chatManager().getConversation(channelId).getAllMessages();
    }

    /**
     * Extend-menu items are found by a tag equal to their item id; if no view carries that tag,
     * findViewWithTag returns null and the click throws.
     */
    private static void clickMenuItem(ChatFragment fragment, int itemId) {
        fragment.getInputMenu().getExtendMenu().findViewWithTag(itemId).performClick();
    }

    @Test
    public void sentTextAppearsInConversation() {
        ChatFragment fragment = host.open(ChatTestSupport.serviceMsg("kefu_t"));
        fragment.getInputMenu().setInputMessage("hello");
        fragment.getInputMenu().getSendButton().performClick();

        // The message is already in the conversation right after the click, but its delivery
        // status is only awaited afterwards.
        List<Message> sent = messages("kefu_t");
        assertEquals(1, sent.size());
        assertEquals("hello", ((EMTextMessageBody) sent.get(0).body()).getMessage());
        await(() -> sent.get(0).status() == Message.Status.SUCCESS);
        assertEquals(1, fragment.getMessageList().getAdapter().getCount());
    }

    @Test
    public void titleButtonShowsHotlineDialogThatDials() {
        HashMap<String, Object> msg = ChatTestSupport.serviceMsg("kefu_h");
        // Only a local number is given, which is why the overseas row is expected to be hidden.
        Map<String, Object> hotline = new HashMap<>();
        hotline.put("countryName", "China");
        hotline.put("localCall", "400 811-1111");
        msg.put("hotLineInfo", hotline);
        ChatFragment fragment = host.open(msg);

        fragment.getTitleBar().getRightLayout().performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // under the tag "dialogFragment".
        shadowOf(Looper.getMainLooper()).idle();
        HotlineDialogFragment dialog = (HotlineDialogFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
        View view = dialog.getView();
        assertEquals("China", ((TextView) view.findViewById(R.id.tv_country_name)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.rl_oversea_call).getVisibility());

        view.findViewById(R.id.iv_local_call).performClick();
        Intent dial = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // "400 811-1111" reaches the dialer as "tel:4008111111", with the space and dash stripped;
        // ACTION_DIAL only opens the dialer and needs no call permission.
        assertEquals("tel:4008111111", dial.getDataString());
    }

    @Test
    public void outOfServiceShowsTipAndHidesInputAndHotline() {
        HashMap<String, Object> msg = ChatTestSupport.serviceMsg("kefu_o");
        msg.put("outOfService", true);
        msg.put("outOfServiceTip", "We are closed");
        // keyboardSwitch is set too, yet the input menu is expected to be GONE, so the
        // out-of-service state wins over it.
        msg.put("keyboardSwitch", true);
        ChatFragment fragment = host.open(msg);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip is the latest dialog shown, and its text sits in the platform's
        // android.R.id.message view.
        assertEquals("We are closed", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, fragment.getInputMenu().getVisibility());
        assertEquals(View.GONE, fragment.getTitleBar().getRightLayout().getVisibility());
    }

    @Test
    public void menuLeavesMessageInvitesEvaluationAndStartsVoiceCall() {
        ChatFragment fragment = host.open(ChatTestSupport.serviceMsg("kefu_m"));
        Activity chat = fragment.getActivity();

        clickMenuItem(fragment, ChatFragment.ITEM_LEAVE_MESSAGE);
        Intent leave = shadowOf(chat).getNextStartedActivity();
        // Robolectric only records started activities, so the note screen is built by hand from
        // the captured intent.
        NewLeaveMessageActivity note = Robolectric.buildActivity(NewLeaveMessageActivity.class, leave).setup().get();
        note.contentView.setText("please call back");
        note.send(null);
        await(note::isFinishing);
        // The note is index 0 and is compared after trimming, so surrounding whitespace is not
        // checked.
        assertEquals("please call back", ((EMTextMessageBody) messages("kefu_m").get(0).body()).getMessage().trim());

        clickMenuItem(fragment, ChatFragment.ITEM_EVALUATION);
        // The evaluation invite is a received message added after the note, so the adapter reaches
        // two rows and the invite is index 1.
        await(() -> fragment.getMessageList().getAdapter().getCount() == 2);
        Message invite = messages("kefu_m").get(1);
        assertEquals(Message.Direct.RECEIVE, invite.direct());
        assertEquals(MessageHelper.ExtMsgType.EvaluationMsg, MessageHelper.getMessageExtType(invite));
        assertTrue(fragment.getMessageList().getAdapter().getView(1, null, fragment.getMessageList()) instanceof ChatRowEvaluation);

        // RECORD_AUDIO is granted before the click, and the next started activity is then expected
        // to be CallVoiceActivity.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        clickMenuItem(fragment, ChatFragment.ITEM_VOICE_CALL);
        assertEquals(CallVoiceActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // signed out, the note fails to send: the screen stays open with it and says so
        ChatLauncher.logoutIM();
        await(() -> !ChatClient.getInstance().isLoggedInBefore());
        // The same leave intent is reused for a fresh note screen that now runs while signed out.
        NewLeaveMessageActivity failed = Robolectric.buildActivity(NewLeaveMessageActivity.class, leave).setup().get();
        failed.contentView.setText("call me later");
        failed.send(null);
        // The failure arrives asynchronously, so the test waits for a toast before checking its
        // text.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(com.sf.iapp.R.string.send_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());
        assertEquals("call me later", failed.contentView.getText().toString());
    }

    @Test
    public void longPressCopiesAndDeletes() {
        ChatFragment fragment = host.open(ChatTestSupport.serviceMsg("kefu_l"));
        Activity chat = fragment.getActivity();
        fragment.getInputMenu().setInputMessage("copy me");
        fragment.getInputMenu().getSendButton().performClick();
        await(() -> messages("kefu_l").get(0).status() == Message.Status.SUCCESS);

        // Pass 1 copies and pass 2 deletes; copying must come first, because after the delete
        // there is no row at position 0.
        for (int action = 1; action <= 2; action++) {
            ChatRow row = (ChatRow) fragment.getMessageList().getAdapter().getView(0, null, fragment.getMessageList());
            row.getBubbleView().performLongClick();
            // The long press starts the context menu for a result; the menu activity's result code
            // is then fed back to the chat activity with the same intent.
            ShadowActivity.IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
            ContextMenuActivity menuActivity = Robolectric.buildActivity(ContextMenuActivity.class, menu.intent).setup().get();
            if (action == 1) menuActivity.copy(null); else menuActivity.delete(null);
            shadowOf(chat).receiveResult(menu.intent, shadowOf(menuActivity).getResultCode(), null);
        }
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard keeps the copied text even after its message is deleted.
        assertEquals("copy me", clipboard.getText().toString());
        assertTrue(messages("kefu_l").isEmpty());
    }
}

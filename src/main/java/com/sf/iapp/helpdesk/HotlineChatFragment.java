/*
 * Adapts the SDK chat screen to a hotline conversation. setUpView reads a HotlineBean from the
 * hosting activity's intent and sets up the title bar, whose right button opens the hotline dialog
 * only when hotline info exists. It may hide the input bar, then requests a welcome message and
 * may show an out-of-service alert. The fragment registers itself as its own chat listener, so it
 * handles extend-menu items, long-press context menus and activity results. A nested row provider
 * gives location and extended text messages their own row type ids and builds evaluation and form
 * rows.
 */
package com.sf.iapp.helpdesk;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.chat.Message.Type;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager;
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsResultAction;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.util.AgentCache;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.ToastHelper;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.Content;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.sf.iapp.device.EventBroadcaster;
import com.sf.iapp.device.HttpClient;
import com.sf.iapp.helpdesk.widget.chatrow.ChatRowEvaluation;
import com.sf.iapp.helpdesk.widget.chatrow.ChatRowForm;
import com.sf.iapp.ktyaudio.CallVoiceActivity;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class HotlineChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {
    /**
     * Set in setUpView from the intent bundle, and null when the bundle or its entry is missing;
     * every method that reads it checks for null first.
     */
    HotlineBean hotline;

    private void onHotlineClick(View v) {
        EventBroadcaster.sendTrackEvent("service_click_hotline");
        showHotlineDialog();
    }

    /**
     * Any earlier fragment tagged dialogFragment is removed in the same transaction that shows the
     * new dialog, so only one hotline dialog stays on screen. Without hotline info a toast is
     * shown instead.
     */
    private void showHotlineDialog() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }

        if (hotline != null && hotline.getHotLineInfo() != null) {

            HotlineDialogFragment hotlineDialogFragment = new HotlineDialogFragment();
            hotlineDialogFragment.setHotlineInfo(hotline.getHotLineInfo());
            hotlineDialogFragment.show(ft, "dialogFragment");
        } else {
            ToastHelper.show(getActivity(), 2131755141);
        }
    }

    private void showOutOfServiceTip(HotlineBean hb) {
        // The alert appears only when the bean is marked out of service and also carries a
        // non-empty tip text.
        if (hb != null && hb.isOutOfService() && hb.getOutOfServiceTip() != null && !hb.getOutOfServiceTip().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2131820555);
            builder.setTitle(getString(2131755257));
            builder.setMessage(hb.getOutOfServiceTip());
            // The positive button adds no action of its own; clicking it simply closes the dialog.
            builder.setPositiveButton(getString(2131755256), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The button color is set after show(), because the dialog's buttons are looked up
            // once the dialog is displayed.
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.BLUE);
        }
    }

    /**
     * Fetches a welcome text for the customer's queue and stores it locally as a received message.
     * Nothing is requested when the bean is missing, out of service or without a queue name.
     */
    void requestWelcomeMessage() {
        if (hotline == null || hotline.isOutOfService() || hotline.getCustomerInfo() == null || hotline.getCustomerInfo().getQueueName() == null)
            return;

        String name = hotline.getCustomerInfo().getQueueName();
        HashMap<String, String> params = new HashMap<>();
        // The tenantId parameter is always the literal "1"; only the queue name varies per
        // hotline.
        params.put("tenantId", "1");
        params.put("queueName", name);

        // A non-empty welcome URL from the bean takes priority over the default endpoint.
        String url = TextUtils.isEmpty(hotline.getWelcomeUrl()) ? "https://helpdesk.example/v1/webimplugin/welcome" : hotline.getWelcomeUrl();
        HttpClient.request(url, params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(final String reply) {
                // The reply is dropped if the fragment has lost its activity by the time the
                // callback runs, or if the reply is empty.
                if (getActivity() == null || TextUtils.isEmpty(reply)) return;

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Builds a local received text message. It gets a fresh random id, status
                        // SUCCESS, and the chat peer as sender, so it shows as an incoming
                        // message.
                        final Message message = Message.createReceiveMessage(Message.Type.TXT);

                        message.setBody(new EMTextMessageBody(reply));
                        message.setMsgId(UUID.randomUUID().toString());
                        message.setStatus(Message.Status.SUCCESS);
                        message.setFrom(toChatUsername);

                        try {
                            // The message appears once it is saved to the local store; the list is
                            // then refreshed with a 200 ms delay and moves to the last row.
                            // Failures are logged only.
                            ChatClient.getInstance().chatManager().saveMessage(message);
                            messageList.refreshSelectLastDelay(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("HelpdeskLog", "创建消息出错" + e.toString());
                        }
                    }
                });
            }

            // Request errors are ignored, so no welcome message appears when the request fails.
            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 is the long-press context menu started in onMessageBubbleLongClick.
        // Result code 1 copies the message text to the clipboard, and result code 2 deletes the
        // message.
        switch (requestCode) {
            // result of the message context menu
            case 13:
                switch (resultCode) {
                    case 1:
                        String txt = ((EMTextMessageBody) contextMenuMessage.body()).getMessage();
                        clipboard.setText(txt);
                        break;
                    case 2:
                        // A voice message's local audio file is released from the media manager
                        // before the message is removed from the conversation. The list then
                        // refreshes without it.
                        if (contextMenuMessage.getType() == Message.Type.VOICE) {
                            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) contextMenuMessage.body();
                            MediaManager.release(voiceBody.getLocalUrl());
                        }
                        conversation.removeMessage(contextMenuMessage.messageId());
                        messageList.refresh();
                        break;
                }

                break;
        }
        // The other request codes act only on RESULT_OK: 11 brings a picked location, 12 brings
        // text to prefill the input, and 5 only refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // Missing coordinates default to 0. The location is sent only when an address
                // string is present; otherwise a toast is shown.
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                String locationAddress = data.getStringExtra("address");
                if (locationAddress != null && !locationAddress.equals("")) {
                    sendLocationMessage(latitude, longitude, locationAddress, toChatUsername);
                } else {
                    ToastHelper.show(getActivity(), 2131755646);
                }

            } else if (requestCode == 12) {
                String message = data.getStringExtra("content");
                if (!TextUtils.isEmpty(message)) inputMenu.setInputMessage(message);
            } else if (requestCode == 5) {
                messageList.refresh();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Item ids 12, 14 and 15 are handled here and any other id does nothing; the method
        // returns false in every case.
        switch (itemId) {
            // leave a message
            case 12:
                EventBroadcaster.sendTrackEvent("service_click_leaveMessage");
                Intent intent = new Intent(getActivity(), NewLeaveMessageActivity.class);
                startActivity(intent);
                break;
            // invite evaluation
            case 14:
                // The cached agent info's JSON content, if present, becomes the invite's ext
                // payload; with no cached agent the invite is sent with null ext. The outcome is
                // only logged.
                Content content = AgentCache.getInstance().getAgentInfo();
                JSONObject ext = null;
                if (content != null) ext = content.getContent();
                ChatClient.getInstance().chatManager().asyncSendInviteEvaluationMessage(toChatUsername, ext, new Callback() {
                    @Override
                    public void onError(int code, String error) {
                        Log.i("SFLog", "评价出错 " + code + " error = " + error);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("SFLog", "评价成功");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            // voice call
            case 15:
                // The voice call screen opens only after RECORD_AUDIO is granted; a denial is only
                // logged.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(getActivity(), CallVoiceActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Log.i("IMLog", "麦克风权限出错 " + permission);
                            }
                        });
                break;


        }
        return false;
    }

    @Override
    public void onAvatarClick(String arg0) {

    }

    @Override
    public boolean onMessageBubbleClick(Message arg0) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {
        // Opens the context menu for the pressed message under request code 13, and
        // onActivityResult handles the chosen action.
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message), 13);
    }

    @Override
    public void onMessageItemClick(Message message, MessageList.ItemAction action) {
        // Only ITEM_TO_NOTE is handled; it opens the same leave-message screen as extend-menu item
        // 12.
        switch (action) {
            case ITEM_TO_NOTE:
                Intent intent = new Intent(getActivity(), NewLeaveMessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onMessageSent() {
        // Refreshes the list and moves to the last row, which holds the message just sent.
        messageList.refreshSelectLast();
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new HotlineChatRowProvider();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @Override
    protected void setUpView() {
        // The bean must be read before the title-bar button, the input bar and the two calls at
        // the end use it. The welcome request and the alert run only after the view and hotline
        // are ready.
        setChatFragmentListener(this);
        super.setUpView();
        Bundle bundle = getActivity().getIntent().getBundleExtra("extra_bundle");
        if (bundle != null) {
            hotline = (HotlineBean) bundle.getSerializable("bean_data");
        }
        titleBar.setBackgroundColor(getResources().getColor(2131099819));
        titleBar.setLeftImageResource(2131231052);
        titleBar.setRightImageResource(2131231072);
        titleBar.setRightLayoutClickListener(v -> onHotlineClick(v));

        // The right title-bar button is hidden when there is no hotline info for the dialog to
        // show.
        if (hotline == null || hotline.getHotLineInfo() == null) {
            titleBar.setRightLayoutVisibility(View.GONE);
        }

        // The input bar is hidden only when the bean is marked out of service and its keyboard
        // switch flag is also set.
        if (hotline != null && hotline.isOutOfService() && hotline.isKeyboardSwitch()) {
            inputMenu.setVisibility(View.GONE);
        }
        requestWelcomeMessage();
        showOutOfServiceTip(hotline);
    }

    /**
     * Each kind of custom row uses a pair of type ids, with the received id one above the sent id.
     * Types outside these cases get -1.
     */
    private final class HotlineChatRowProvider implements CustomChatRowProvider {
        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            ChatRow chatRow = null;
            Type type = message.getType();
            // Only evaluation and form text messages get a custom row object here. Location, order
            // and track messages have type ids below, but this method returns null for them.
            if (type == Type.LOCATION) {
            } else if (type == Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case EvaluationMsg: {
                        chatRow = new ChatRowEvaluation(getActivity(), message, position, adapter);
                        break;
                    }
                    case FormMsg: {
                        chatRow = new ChatRowForm(getActivity(), message, position, adapter);
                        break;
                    }
                    default:
                        break;
                }
            }
            return chatRow;
        }

        @Override
        public int getCustomChatRowType(Message message) {
            Type type = message.getType();
            if (type == Type.LOCATION) {
                // Worked example: a sent location message returns 1 and a received one returns 2;
                // likewise a sent form message returns 9 and a received one 10.
                return message.direct() == Message.Direct.RECEIVE ? 2 : 1;
            } else if (type == Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 4 : 3;
                    case TrackMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 8 : 7;
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 6 : 5;
                    case FormMsg:
                        return message.direct() == Message.Direct.RECEIVE ? 10 : 9;
                    default:
                        break;
                }
            }
            return -1;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            // Reports 13 custom row types, while the ids returned above range from 1 to 10.
            return 13;
        }
    }
}

package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.VideoCache;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.widget.ChatInputMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the helpdesk UI kit's chat screen (com.hyphenate.helpdesk.easeui.ui.ChatFragment): title bar,
 * message list and input menu (made in code) for the conversation with the service number in the arguments.
 * The list follows incoming messages while the screen is shown. Sent messages carry the queue and visitor
 * info of the arguments; a picked video goes through
 * {@link VideoCache}. The listener's extend-menu handler runs first; items it leaves are the kit's own.
 */
public class ChatFragment extends Fragment {
    public static final int ITEM_VIDEO = 3;
    public static final int ITEM_LEAVE_MESSAGE = 12;
    public static final int ITEM_EVALUATION = 14;
    public static final int ITEM_VOICE_CALL = 15;
    protected static final int REQUEST_CODE_SELECT_VIDEO = 4;

    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected TitleBar titleBar;
    protected MessageList messageList;
    protected ChatInputMenu inputMenu;
    protected Conversation conversation;
    protected ClipboardManager clipboard;
    protected Message contextMenuMessage;
    private EaseChatFragmentListener chatFragmentListener;
    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            refreshOnUiThread(false);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        messageList = new MessageList(context);
        inputMenu = new ChatInputMenu(context);
        root.addView(titleBar);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = fragmentArgs.getString(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
        setUpView();
    }

    protected void setUpView() {
        String title = fragmentArgs.getString(IntentBuilder.EXTRA_TITLE_NAME);
        titleBar.setTitle(title != null ? title : toChatUsername);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        messageList.init(conversation, chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider());
        messageList.setItemClickListener(new MessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(Message message) {
                return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(Message message) {
                contextMenuMessage = message;
                if (chatFragmentListener != null) chatFragmentListener.onMessageBubbleLongClick(message);
            }
        });
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        registerExtendMenuItem();
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    protected void registerExtendMenuItem() {
        ChatInputMenu.ExtendMenuItemClickListener listener = new ChatInputMenu.ExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentListener != null && chatFragmentListener.onExtendMenuItemClick(itemId, view)) return;
                if (itemId == ITEM_VIDEO) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_CODE_SELECT_VIDEO);
                }
            }
        };
        inputMenu.registerExtendMenuItem("Video", ITEM_VIDEO, listener);
        inputMenu.registerExtendMenuItem("Leave a message", ITEM_LEAVE_MESSAGE, listener);
        inputMenu.registerExtendMenuItem("Rate the service", ITEM_EVALUATION, listener);
        inputMenu.registerExtendMenuItem("Voice call", ITEM_VOICE_CALL, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            sendVideoMessage(uri.getPath());
        }
    }

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    /** Closes an open input menu; true if one was open. */
    public boolean onBackPressed() {
        return inputMenu != null && inputMenu.onBackPressed();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public ChatInputMenu getInputMenu() {
        return inputMenu;
    }

    public MessageList getMessageList() {
        return messageList;
    }

    protected void sendTextMessage(String content) {
        sendMessage(Message.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress, String to) {
        Message message = Message.createSendMessage(Message.Type.LOCATION);
        message.setBody(new EMLocationMessageBody(locationAddress, latitude, longitude));
        message.setTo(to);
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath) {
        Message message = Message.createSendMessage(Message.Type.VIDEO);
        message.setBody(new EMVideoMessageBody(videoPath));
        message.setTo(toChatUsername);
        attachRouting(message);
        // VideoCache sends it (compressed first when large): the list refreshes when that send finishes.
        message.setMessageStatusCallback(sendCallback(message));
        VideoCache.getInstance().compressAndSendVideoMessage(getActivity(), message, videoPath);
    }

    protected void sendMessage(final Message message) {
        attachRouting(message);
        ChatClient.getInstance().chatManager().sendMessage(message, sendCallback(message));
        messageList.refreshSelectLast();
    }

    /** Refreshes the list when the send finishes; a failure is also tracked. */
    private Callback sendCallback(final Message message) {
        return new Callback() {
            @Override
            public void onSuccess() {
                refreshOnUiThread(true);
            }

            @Override
            public void onError(int code, String error) {
                UIProvider.TrackEventProvider tracker = UIProvider.getInstance().getTrackEventProvider();
                if (tracker != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("msgId", message.messageId());
                    map.put("code", code);
                    map.put("error", error);
                    tracker.trackSendMsgFail(map);
                }
                refreshOnUiThread(false);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }

    private void refreshOnUiThread(final boolean sent) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sent && chatFragmentListener != null) {
                    chatFragmentListener.onMessageSent();
                } else {
                    messageList.refreshSelectLast();
                }
            }
        });
    }

    private void attachRouting(Message message) {
        try {
            String queue = fragmentArgs.getString(IntentBuilder.EXTRA_QUEUE_INFO);
            String visitor = fragmentArgs.getString(IntentBuilder.EXTRA_VISITOR_INFO);
            if (queue != null) message.ext().put("queue", new JSONObject(queue));
            if (visitor != null) message.ext().put("visitor", new JSONObject(visitor));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        void onMessageItemClick(Message message, MessageList.ItemAction action);

        void onMessageSent();

        CustomChatRowProvider onSetCustomChatRowProvider();

        boolean onExtendMenuItemClick(int itemId, View view);
    }
}

package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.AgentCache;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the helpdesk UI kit's message list (com.hyphenate.helpdesk.easeui.widget.MessageList): the
 * conversation's messages, each in the app's custom row when its row provider gives one, else in a text row.
 * A refresh also keeps the latest agent's info in {@link AgentCache}.
 */
public class MessageList extends ListView {

    public enum ItemAction {ITEM_TO_NOTE}

    private Conversation conversation;
    private CustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;
    private final MessageAdapter adapter = new MessageAdapter();

    public MessageList(Context context) {
        super(context);
    }

    public void init(Conversation conversation, CustomChatRowProvider rowProvider) {
        this.conversation = conversation;
        this.rowProvider = rowProvider;
        setAdapter(adapter);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public void refresh() {
        adapter.messages = conversation.getAllMessages();
        for (Message message : adapter.messages) {
            AgentInfo agentInfo = message.direct() == Message.Direct.RECEIVE ? MessageHelper.getAgentInfo(message) : null;
            if (agentInfo != null) AgentCache.getInstance().setAgentInfo(agentInfo);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        if (adapter.getCount() > 0) setSelection(adapter.getCount() - 1);
    }

    public void refreshSelectLastDelay(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSelectLast();
            }
        }, delayMillis);
    }

    public interface MessageListItemClickListener {
        boolean onBubbleClick(Message message);

        void onBubbleLongClick(Message message);
    }

    private final class MessageAdapter extends BaseAdapter {
        List<Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (rowProvider == null ? 0 : rowProvider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            int type = rowProvider == null ? -1 : rowProvider.getCustomChatRowType(getItem(position));
            return type > 0 ? type : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            ChatRow row = (ChatRow) convertView;
            if (row == null) {
                if (rowProvider != null) row = rowProvider.getCustomChatRow(message, position, this);
                if (row == null) row = new ChatRowText(getContext(), message, position, this);
            }
            row.setUpView(message, position, itemClickListener);
            return row;
        }
    }
}

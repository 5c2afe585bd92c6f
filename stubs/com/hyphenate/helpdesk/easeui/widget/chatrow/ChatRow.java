package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

/**
 * Stand-in for the helpdesk UI kit's message row base (com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow):
 * avatar, nickname and a bubble that a subclass fills. Views are made in code.
 */
public abstract class ChatRow extends LinearLayout {
    protected final Context context;
    protected final BaseAdapter adapter;
    protected Message message;
    protected int position;
    protected final ImageView userAvatarView;
    protected final TextView usernickView;
    protected final LinearLayout bubbleLayout;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(HORIZONTAL);
        userAvatarView = new ImageView(context);
        usernickView = new TextView(context);
        bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(VERTICAL);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.addView(usernickView);
        column.addView(bubbleLayout);
        boolean received = message.direct() == Message.Direct.RECEIVE;
        setGravity(received ? Gravity.START : Gravity.END);
        if (received) {
            addView(userAvatarView, new LayoutParams(96, 96));
            addView(column);
        } else {
            addView(column);
            addView(userAvatarView, new LayoutParams(96, 96));
        }
        onInflateView();
    }

    public View getBubbleView() {
        return bubbleLayout;
    }

    public void setUpView(Message message, int position, final MessageList.MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        UIProvider.UserProfileProvider profileProvider = UIProvider.getInstance().getUserProfileProvider();
        if (profileProvider != null) profileProvider.setNickAndAvatar(context, message, userAvatarView, usernickView);
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null || !itemClickListener.onBubbleClick(ChatRow.this.message)) onBubbleClick();
            }
        });
        bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) itemClickListener.onBubbleLongClick(ChatRow.this.message);
                return true;
            }
        });
        onSetUpView();
    }

    /** Adds the row's own views to {@link #bubbleLayout}. */
    protected abstract void onInflateView();

    /** Shows {@link #message} in the row's views. */
    protected abstract void onSetUpView();

    protected void onBubbleClick() {
    }
}

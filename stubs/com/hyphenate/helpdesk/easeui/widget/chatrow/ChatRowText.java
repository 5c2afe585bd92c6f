package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

/**
 * Stand-in for the helpdesk UI kit's built-in rows: one text line with the text, the address of a location,
 * or the kind of a file message.
 */
public class ChatRowText extends ChatRow {
    private TextView contentView;

    public ChatRowText(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        bubbleLayout.addView(contentView);
    }

    @Override
    protected void onSetUpView() {
        EMMessageBody body = message.body();
        if (body instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMLocationMessageBody) {
            contentView.setText(((EMLocationMessageBody) body).getAddress());
        } else {
            contentView.setText("[" + message.getType().name().toLowerCase() + "]");
        }
    }
}

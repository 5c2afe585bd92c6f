/*
 * Shows a form message from the "form" object in the message's ext. Its topic is the row text,
 * falling back to the message body text when the form or its topic is absent. A tap on the bubble
 * opens the form's url with ACTION_VIEW.
 */
package com.sf.iapp.helpdesk.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import org.json.JSONObject;

/**
 * Row of a form sent by the agent: the form's topic, and a tap opens the form's address in a browser.
 */
public class ChatRowForm extends ChatRow {
    private TextView topicView;

    public ChatRowForm(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        topicView = new TextView(context);
        bubbleLayout.addView(topicView);
    }

    @Override
    protected void onSetUpView() {
        JSONObject form = message.ext().optJSONObject("form");
        // optString with a null fallback returns null for a missing key, which selects the body
        // text below.
        String topic = form == null ? null : form.optString("topic", null);
        topicView.setText(topic != null ? topic : ((EMTextMessageBody) message.body()).getMessage());
    }

    @Override
    protected void onBubbleClick() {
        JSONObject form = message.ext().optJSONObject("form");
        // The form is read again on each tap rather than kept from onSetUpView.
        String url = form == null ? null : form.optString("url", null);
        // A form with no url, or an empty one, makes the tap do nothing.
        if (TextUtils.isEmpty(url)) return;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

/*
 * Shows an evaluation invitation as its text plus a five-star bar that moves in whole steps.
 * onSetUpView reads the score stored in the message's ext and locks the bar once a score exists. A
 * user's pick goes to evaluate, which stores the score on the invitation, saves it and sends the
 * reply, so later redraws of the row find the bar locked.
 */
package com.sf.iapp.helpdesk.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import org.json.JSONException;

/**
 * Row of an evaluation invitation: the visitor picks one to five stars once; the score is kept on the
 * invitation and sent back to the agent as a text message carrying it.
 */
public class ChatRowEvaluation extends ChatRow {
    private TextView promptView;
    private RatingBar ratingBar;

    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        promptView = new TextView(context);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        bubbleLayout.addView(promptView);
        bubbleLayout.addView(ratingBar);
    }

    @Override
    protected void onSetUpView() {
        promptView.setText(((EMTextMessageBody) message.body()).getMessage());
        int score = message.ext().optInt("score", 0);
        // Removed first, so the programmatic setRating below cannot reach a listener set earlier
        // for this bar.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setRating(score);
        // An invitation is answered once.
        ratingBar.setIsIndicator(score > 0);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // A step size of 1 keeps ratings whole, so the cast is exact (4.0 gives 4). A rating
            // of 0 is ignored.
            if (fromUser && rating > 0) evaluate((int) rating);
        });
    }

    private void evaluate(int score) {
        Message invitation = message;
        // The reply text is the score alone, for example "4", addressed to whoever sent the
        // invitation.
        Message reply = Message.createTxtSendMessage(String.valueOf(score), invitation.from());
        try {
            invitation.ext().put("score", score);
            reply.ext().put("msgtype", "enquiry");
            reply.ext().put("score", score);
            reply.ext().put("inviteId", invitation.messageId());
        } catch (JSONException e) {
            // A JSONException here is rethrown unchecked rather than sending a reply without its
            // fields.
            throw new IllegalStateException(e);
        }
        // Saving the invitation keeps the score, so the next onSetUpView shows the bar locked.
        ChatClient.getInstance().chatManager().updateMessageBody(invitation);
        ChatClient.getInstance().chatManager().sendMessage(reply, null);
        ratingBar.setIsIndicator(true);
        adapter.notifyDataSetChanged();
    }
}

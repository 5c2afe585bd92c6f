package com.sf.iapp.helpdesk;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.sf.iapp.R;

/**
 * Leave-a-message screen, opened from the chat's menu: name, phone and the message. Sending leaves the
 * note as one text message to the service channel of the chat and closes the screen once it is sent; a
 * note that fails to send is kept on the screen, with a toast.
 */
public class NewLeaveMessageActivity extends ImmersionBaseActivity {
    EditText nameView;
    EditText phoneView;
    EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameView = new EditText(this);
        nameView.setHint("Name");
        phoneView = new EditText(this);
        phoneView.setHint("Phone");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        contentView = new EditText(this);
        contentView.setHint("Message");
        contentView.setMinLines(4);
        Button sendButton = new Button(this);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(v -> send(v));
        layout.addView(nameView);
        layout.addView(phoneView);
        layout.addView(contentView);
        layout.addView(sendButton);
        setContentView(layout);
    }

    void send(View v) {
        String content = contentView.getText().toString().trim();
        // A note without text is not sent; the screen stays open.
        if (TextUtils.isEmpty(content)) {
            contentView.setError("Message");
            return;
        }
        String note = nameView.getText() + " " + phoneView.getText() + "\n" + content;
        Message message = Message.createTxtSendMessage(note.trim(), HelpdeskUiConfig.getChannelId());
        ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {
            @Override
            public void onSuccess() {
                Log.i("SFLog", "留言发送成功");
                runOnUiThread(() -> finish());
            }

            @Override
            public void onError(int code, String error) {
                Log.i("SFLog", "留言发送失败 code = " + code + " error = " + error);
                runOnUiThread(() -> Toast.makeText(NewLeaveMessageActivity.this, getString(R.string.send_failed), Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}

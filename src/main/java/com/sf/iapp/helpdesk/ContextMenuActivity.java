/*
 * Shows a message's long-press menu: onCreate picks a layout from the type of the message in the
 * "message" extra, and copy or delete finish with result code 1 or 2 for the caller to act on.
 */
package com.sf.iapp.helpdesk;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.BaseActivity;
import com.pichillilorenzo.flutter_inappwebview.R;

public class ContextMenuActivity extends BaseActivity {

    public void copy(View view){
        setResult(1);
        finish();
    }

    public void delete(View view){
        setResult(2);
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Message message = getIntent().getParcelableExtra("message");
        try {
            // Types other than text, image, location and voice get no layout, and any exception is
            // only logged, leaving the activity open with no content.
            int value = message.getType().ordinal();
            if (message != null) {
                if (value == Message.Type.TXT.ordinal()) {
                    setContentView(R.layout.hd_context_menu_for_text);
                } else if (value == Message.Type.IMAGE.ordinal()) {
                    setContentView(R.layout.hd_context_menu_for_image);
                } else if (value == Message.Type.LOCATION.ordinal()) {
                    setContentView(R.layout.hd_context_menu_for_location);
                } else if (value == Message.Type.VOICE.ordinal()) {
                    setContentView(R.layout.hd_context_menu_for_voice);
                }
            }
        } catch (Exception e) {
            Log.e("zzb", "ContextMenuActivity = " + e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes closes the menu without setResult, so the caller receives
        // RESULT_CANCELED.
        finish();
        return true;
    }

}

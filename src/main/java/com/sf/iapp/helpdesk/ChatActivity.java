/*
 * Hosts the helpdesk chat screen around a HotlineChatFragment. onCreate reads the service IM
 * number and a HotlineBean from the extras and adds the fragment under the tag "chatFragment",
 * handing it the same extras as its arguments. A new intent for the same IM number keeps this
 * instance, while a different number finishes it and starts a fresh one. Back presses, permission
 * results and teardown are passed on to the fragment, PermissionsManager and MediaManager.
 */
package com.sf.iapp.helpdesk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.runtimepermission.PermissionsManager;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.pichillilorenzo.flutter_inappwebview.R;

public class ChatActivity extends ImmersionBaseActivity {
    String imNumber;

    //聊天fragment
    private ChatFragment chatFragment;

    @Override
    public void onBackPressed() {
        if(chatFragment != null){
            // The fragment handles the back press first, then the activity's default handling
            // runs.
            chatFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_chat);
        HotlineBean hotlineBean = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imNumber = bundle.getString("extra_service_im_number");
            Bundle b = bundle.getBundle("extra_bundle");
            // The bean sits inside a nested bundle, "extra_bundle", under the key "bean_data".
            hotlineBean = (HotlineBean) b.getSerializable("bean_data");
        }
        // 聊天界面
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (chatFragment == null) {
            chatFragment = new HotlineChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            FragmentTransaction chatFragmentTransaction = getSupportFragmentManager().beginTransaction();
            chatFragmentTransaction.add(R.id.container, chatFragment, "chatFragment");
            chatFragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one the
        // activity started with.
        setIntent(intent);

        String curImNumber = intent.getStringExtra("extra_service_im_number");
        //相同的客服
        if (imNumber.equals(curImNumber)) {
            super.onNewIntent(intent);
        } else {
            // finish followed by startActivity gives the other service a new activity whose
            // fragment gets the new extras.
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}

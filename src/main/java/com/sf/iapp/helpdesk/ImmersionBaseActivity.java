/*
 * Base activity for the helpdesk screens: after the library's own setup it colors the status bar
 * with C0307BD and dark icons through ImmersionBar, and it logs orientation requests the platform
 * rejects instead of crashing.
 */
package com.sf.iapp.helpdesk;

import android.os.Bundle;
import android.util.Log;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.helpdesk.easeui.ui.BaseActivity;
import com.pichillilorenzo.flutter_inappwebview.R;

public class ImmersionBaseActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //热线浸入式状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.C0307BD)
                .statusBarDarkFont(true)
                .statusBarAlpha(0.0f)
                .init();

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // The platform can throw IllegalStateException here for some activities, such as
            // translucent ones; the request is then dropped and only logged.
            super.setRequestedOrientation(requestedOrientation);
        }catch (IllegalStateException e) {
            Log.e("SFLog", "设置屏幕方向报错 = "+e);
        }
    }
}

package com.sf.iapp;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sf.iapp.device.BackgroundMonitor;
import com.sf.iapp.device.CallNotificationHelper;
import com.sf.iapp.device.ChatLauncher;
import com.sf.iapp.helpdesk.floatwindow.FloatWindow;
import com.sf.iapp.ktyaudio.CallVoiceManager;
import com.sf.iapp.ktyaudio.PhoneCallStateListener;
import com.sf.iapp.ktyaudio.TelephonyStateListener;

/**
 * The app's Application: gives the process-wide context and makes the set-up calls that the call
 * screen, its notification, the float window and the helpdesk rely on.
 */
public class SFApplication extends Application {

    private static SFApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static SFApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getContext already works inside the set-up calls below.
        instance = this;
        // These must come before any audio routing, notification or float window use.
        CallVoiceManager.getInstance().init(this);
        CallNotificationHelper.getInstance().setContext(this);
        FloatWindow.getInstance().attach(this);
        // Registered once: a second registration would count every start and stop twice.
        BackgroundMonitor.getInstance().register(this);
        listenCallState();
        // The helpdesk client is set up after start-up, off the launch path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ChatLauncher.initChatClient();
            }
        });
    }

    /**
     * From Android 12 the call state comes through a TelephonyCallback; before, through a
     * PhoneStateListener. Both apply the same rules.
     */
    private void listenCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The callback runs on the main thread through getMainExecutor.
                telephonyManager.registerTelephonyCallback(getMainExecutor(), new TelephonyStateListener());
            } else {
                telephonyManager.listen(new PhoneCallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            Log.e("zzb", "listenCallState 没有电话状态权限 " + e);
        }
    }
}

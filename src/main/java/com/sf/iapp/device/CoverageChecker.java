/*
 * Debounces an "app_enter_background" analytics event. scheduleHint marks a hint as pending and
 * reposts a single runnable to the main looper 500 ms later, so calls close together yield one
 * run. The runnable tracks the event only if the hint is still pending then, so
 * setHintPending(false) before the delay ends makes that run do nothing. The singleton keeps the
 * application context rather than the activity it is given.
 */
package com.sf.iapp.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sf.iapp.AnalyticsManager;

/**
 * 全局单例
 */
public class CoverageChecker {
    private static CoverageChecker instance;
    private final Handler handler;
    private final Runnable hintRunnable;
    private boolean hintPending = false;
    private Context context;

    private CoverageChecker(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        hintRunnable = new Runnable() {
            @Override
            public void run() {
                if(isHintPending()){
                    showHint();
                }
            }
        };
    }

    /**
     * Double-checked locking creates the instance once; later calls ignore their context unless
     * the stored one is null.
     */
    public static CoverageChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (CoverageChecker.class) {
                if (instance == null) {
                    instance = new CoverageChecker(context);
                }
            }
        }
        if (instance.context == null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized void scheduleHint(Activity uninstallActivity) {
        setHintPending(true);
        // Removing the earlier post keeps at most one run queued. Example: calls at 0 ms and 300
        // ms give a single run at 800 ms.
        handler.removeCallbacks(hintRunnable);
        // 延迟500毫秒执行
        handler.postDelayed(hintRunnable, 500L);
    }

    public boolean isHintPending() {
        return hintPending;
    }

    public void setHintPending(boolean hintPending) {
        this.hintPending = hintPending;
    }

    /**
     * Returns without tracking when no context is held.
     */
    public void showHint() {
        if (context==null) {
            Log.d("CoverageChecker", "showCoveredHint---mContext == null");
            return;
        }
        AnalyticsManager.getInstance().trackEvent("app_enter_background", null);
    }

}

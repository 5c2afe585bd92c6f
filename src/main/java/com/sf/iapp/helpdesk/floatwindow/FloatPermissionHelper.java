/*
 * Checks and requests the overlay permission in two steps. requestPermission answers at once when
 * the permission is already held; otherwise it parks the listener in a static field and opens the
 * system settings page for this package. The calling activity's onActivityResult has to pass its
 * result on to handleActivityResult, which reads the permission again and calls the parked
 * listener once.
 */
package com.sf.iapp.helpdesk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Overlay (draw over other apps) permission flow for the float window: the settings screen is
 * opened for a result and the answer is read again when it returns.
 */
public class FloatPermissionHelper {

    private static final int REQUEST_CODE = 1001;
    /**
     * Holds at most one waiting listener; a second request made before the answer replaces the
     * first.
     */
    private static CallResultListener pendingListener;

    public static boolean hasPermission(Context context) {
        // Before Android M there is no runtime overlay check, so the permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    public static void requestPermission(Activity activity, CallResultListener listener) {
        if (hasPermission(activity)) {
            listener.onSuccess();
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results of other requests are ignored, as are results that arrive when no request is
        // waiting.
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        CallResultListener listener = pendingListener;
        // Cleared before the callback, so a repeated result does not call the same listener twice.
        pendingListener = null;
        // The settings screen's result code is not used; the permission itself is read again.
        boolean granted = hasPermission(activity);
        Log.i("CallFloat", "浮窗权限 granted = " + granted);
        if (granted) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}

/*
 * Checks Android runtime permissions through Context.checkCallingOrSelfPermission, treating a null
 * context as not granted. Audio-video needs both RECORD_AUDIO and CAMERA; calling needs
 * CALL_PHONE.
 */
package com.bridavio.meetlib.operator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

class KtyPermissionUtil {
    /**
     * Returns true whatever permissions are passed, including none; unlike the other methods it is
     * an instance method.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }

    public static boolean checkAudioVideoPermission(Context context) {
        boolean audioPermission = true;
        if (null == context || context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            audioPermission = false;
        }
        boolean videoPermission = true;
        if (null == context || context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            videoPermission = false;
        }
        return audioPermission && videoPermission;
    }

    public static boolean checkCallPermission(Context context) {
        if (null != context && context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}

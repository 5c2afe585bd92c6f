package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the helpdesk SDK's logger (com.hyphenate.util.EMLog): writes to the Android log.
 */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

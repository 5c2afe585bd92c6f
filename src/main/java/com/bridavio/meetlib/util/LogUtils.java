/*
 * Forwards log messages to one static MeetLogListener, tagging errors as level 2 and info as level
 * 1. A message is dropped when it is null or empty, or while no listener is set.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import com.bridavio.meetlib.callback.MeetLogListener;

/**
 * <Pre>
 * 依赖Android环境的日志工具类
 * </Pre>
 */
public class LogUtils {

    private static final String TAG = "MEET_APP";

    private static MeetLogListener meetLogListener;

    public static void debugErrorInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (meetLogListener != null) {
                meetLogListener.log(2, msg);
            }
        }
    }

    public static void debugInfo(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (meetLogListener != null) {
                meetLogListener.log(1, msg);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public static void setMeetLogListener(MeetLogListener meetLogListener) {
        LogUtils.meetLogListener = meetLogListener;
    }
}

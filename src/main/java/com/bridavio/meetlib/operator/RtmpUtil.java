/*
 * Declares static start and stop calls for an RTMP stream, each taking a callback.
 */
package com.bridavio.meetlib.operator;

import com.bridavio.meetlib.callback.MeetCallBack;

class RtmpUtil {
    public static void startRtmpStream(final MeetCallBack<String> meetActionCallBack) {
    }

    public static void stopRtmpStream(final MeetCallBack<Void> meetActionCallBack) {
    }
}

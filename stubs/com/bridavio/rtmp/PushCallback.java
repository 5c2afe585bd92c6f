// Stand-in for the RTMP pusher's com.bridavio.rtmp.PushCallback.
package com.bridavio.rtmp;

public interface PushCallback {
    void pushStart();

    void videoCallback(long videoTime, long videoTimeRecorded, long audioTime, long audioTimeRecorded);

    void pushEnd();

    void pushFailed(String message, int errorCode);
}

/*
 * Reports a stream subscription's outcome, either the session id, stream and frame size or a
 * failure message, and also receives stats updates and a mixed stream to load.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.RemoteMixedStream;
import com.bridavio.conference.RemoteStream;

import org.webrtc.RTCStatsReport;

/**
 * 会议订阅回调
 */
public interface ConferenceSubscriptionCallback {

    //订阅成功
    public void onSuccess(boolean remoteStream, String sessionId, RemoteStream stream, int width, int height);

    //订阅失败
    public void onFailure(String errMsg);

    //监听此stream的流量变化信息
    public void updateStats(RTCStatsReport statsData, boolean remoteStream);

    /**
     * This one takes a RemoteMixedStream, not a single RemoteStream.
     */
    public void loadMixRemote(RemoteMixedStream stream);

}

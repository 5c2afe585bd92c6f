/*
 * Delivers a WebRTC stats report for one stream id, flagged as remote or local.
 */
package com.bridavio.meetlib.callback;

import org.webrtc.RTCStatsReport;

/**
 * 统计信息回调
 */
public interface ConferenceStatsCallback {

    public void updateStats(String streamId, RTCStatsReport statsReport, boolean remoteStream);
}

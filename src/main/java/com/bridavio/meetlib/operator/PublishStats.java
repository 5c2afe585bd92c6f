/*
 * getUpdateMediaStats forwards the report, direction and interval to an AllNetStatsUtil that this
 * instance alone owns; video methods come from SubscrbeStats.
 */
package com.bridavio.meetlib.operator;

import com.bridavio.meetlib.model.MediaStats;

import org.webrtc.RTCStatsReport;

/**
 * 自己推送的流的统计：视频统计同 SubscrbeStats，音视频统计同 AllNetStatsUtil，各自保留上一次的计数
 */
class PublishStats extends SubscrbeStats {

    private final AllNetStatsUtil mediaStats = new AllNetStatsUtil();

    MediaStats getUpdateMediaStats(RTCStatsReport report, boolean isOutbound, int intervalSec) {
        return mediaStats.getUpdateMediaStats(report, isOutbound, intervalSec);
    }
}

/*
 * Turns successive WebRTC stats reports into a VideoStats snapshot for one direction of a video
 * stream: codec name, resolution, bitrate, frame rate, round-trip time, packet-loss rate and
 * jitter. The report gives most counters as running totals, so the instance keeps the previous
 * totals in fields and each call works on the difference. Calls are therefore expected once per
 * intervalSec. clearStats resets the stored totals to zero. Each entry type is read inside its own
 * try block, so a malformed entry drops only its own metrics and the values read from other
 * entries still reach the snapshot.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.NumberUtil;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

/**
 * 音视频统计（分辨率、码率、帧率、RTT、丢包率、抖动）
 */
public class SubscrbeStats {

    /**
     * The byte and frame totals from the previous call start at zero, so the first call's
     * difference spans the whole running total.
     */
    private BigInteger lastBytesSent = BigInteger.valueOf(0);
    private Long lastFrameEncoded = 0L;
    private BigInteger lastBytesReceived = BigInteger.valueOf(0);
    private Long lastFrameDecoded = 0L;
    /**
     * When both jitter totals are zero, the next track entry is treated as the first sample.
     */
    private double lastJitterBufferDelay = 0;
    private double lastJitterBufferEmittedCount = 0;
    /**
     * When both packet totals are zero, the next inbound entry is treated as the first sample.
     */
    private Long lastPacketsLost = 0L;
    private Long lastPacketsReceived = 0L;

    public SubscrbeStats() {
        clearStats();
    }

    /**
     * 统计数据复位
     */
    public void clearStats() {
        // After a reset, the next call's byte and frame differences cover the full totals. Loss
        // and jitter report 0 on that call while they store new starting totals.
        LogUtils.debugInfo("clearStats");
        lastBytesSent = BigInteger.valueOf(0);
        lastFrameEncoded = 0L;
        lastBytesReceived = BigInteger.valueOf(0);
        lastFrameDecoded = 0L;
        lastPacketsLost = 0L;
        lastPacketsReceived = 0L;
        lastJitterBufferDelay = 0;
        lastJitterBufferEmittedCount = 0;
    }

    /**
     * @param report        RTCStatsReport
     * @param isOutbound    是否发送端（true=发送，false=接收）
     * @param intervalSec   统计窗口秒数
     */
    public VideoStats getUpdateStats(RTCStatsReport report, boolean isOutbound, int intervalSec) {
        // Besides this early return, the method also returns null when an exception escapes the
        // per-entry try blocks.
        if (report == null || report.getStatsMap() == null) return null;

        try {
            // Example: intervalSec 2 gives 2000 ms. An intervalSec of 0 makes the bitrate division
            // after the loop throw, and the method then returns null.
            long currentIntervalMetricsMs = intervalSec * 1000;
            String videoCodecId = null;
            int rttMs = 0; // RTT（毫秒）
            double packetLossRate = 0; // 丢包率
            long frameRate = 0L; // 帧率
            long bitRate = 0L; // 码率
            long width = 0L; // 宽
            long height = 0L; // 高
            double jitter = 0.0; // 抖动

            Iterator<RTCStats> iterator = report.getStatsMap().values().iterator();

            while (iterator.hasNext()) {
                RTCStats stats = iterator.next();
                // Entries without a type are skipped before any equals call is made on the type.
                if (TextUtils.isEmpty(stats.getType())) continue;
                // 音视频
                try {
                    if (stats.getType().equals(isOutbound ? "outbound-rtp" : "inbound-rtp")) {
                        Map<String, Object> members = stats.getMembers();
                        if (members != null && "video".equals(members.get("mediaType"))) {
                            // 视频
                            videoCodecId = (String) members.get("codecId");
                            if (isOutbound) {
                                BigInteger bytesSent = (BigInteger) members.get("bytesSent");
                                if (bytesSent != null) {
                                    long diffBytesSent = bytesSent.longValue() - this.lastBytesSent.longValue();
                                    // bitRate holds a byte difference at this point and is
                                    // converted to Kb/s after the loop.
                                    bitRate = diffBytesSent;
                                    this.lastBytesSent = bytesSent;
                                }
                            } else {
                                BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
                                if (bytesReceived != null) {
                                    long diffBytesReceived = (bytesReceived.longValue() - this.lastBytesReceived.longValue());
                                    bitRate = diffBytesReceived;
                                    this.lastBytesReceived = bytesReceived;
                                }
                                // 丢包率（接收端获取）
                                if (members.get("packetsLost") != null && members.get("packetsReceived") != null) {
                                    long currentPacketsLost = 0L;
                                    long currentPacketsReceived = 0L;
                                    try {
                                        // A parse failure leaves both current counts at 0, and
                                        // those zeros then go through the same comparisons below.
                                        currentPacketsLost = Long.valueOf(members.get("packetsLost").toString());
                                        currentPacketsReceived = Long.valueOf((members).get("packetsReceived").toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debugInfo("解析丢包失败：" + e.getMessage());
                                    }
                                    // If both stored totals are zero, there is no earlier sample,
                                    // so this call only stores the totals and reports 0.
                                    if (lastPacketsLost != 0 || lastPacketsReceived != 0) {
                                        // If the lost count falls, neither branch runs: the stored
                                        // totals stay unchanged and the rate stays 0.
                                        if (lastPacketsLost == currentPacketsLost) { // 无变化
                                            packetLossRate = 0;
                                            lastPacketsReceived = currentPacketsReceived;
                                        } else if (lastPacketsLost < currentPacketsLost) { // 丢包
                                            if (currentPacketsReceived - lastPacketsReceived > 0) {
                                                // Example: stored totals of 10 lost and 1,000
                                                // received, with 15 lost and 1,095 received now,
                                                // give 5 / 95 ≈ 0.0526. If losses grew but no new
                                                // packets were received, the rate is 1.
                                                packetLossRate = (currentPacketsLost - lastPacketsLost) * 1.0 / (currentPacketsReceived - lastPacketsReceived);
                                            } else {
                                                packetLossRate = 1;
                                            }
                                            lastPacketsLost = currentPacketsLost;
                                            lastPacketsReceived = currentPacketsReceived;
                                        }
                                    } else { // 第一次进行获取
                                        LogUtils.debugInfo("第一次给lsot赋值");
                                        lastPacketsLost = currentPacketsLost;
                                        lastPacketsReceived = currentPacketsReceived;
                                        packetLossRate = 0;
                                    }
                                    // The rate is clamped to the range 0 to 1 before formatting.
                                    if (packetLossRate < 0) {
                                        packetLossRate = 0;
                                    } else if (packetLossRate > 1) {
                                        packetLossRate = 1;
                                    }
                                    packetLossRate = NumberUtil.formatDouble(packetLossRate);
                                } else {
                                    LogUtils.debugInfo("----------》进入了计算丢包率,丢包率是空的");
                                }
                            }
                            // 帧率
                            Long frame = (Long) (isOutbound ? members.get("framesEncoded") : members.get("framesDecoded"));
                            // framesEncoded is used when sending and framesDecoded when receiving.
                            // Example: 300 then 360 frames over 2000 ms give 60 * 1000 / 2000 = 30
                            // fps, using integer division. A missing counter throws on unboxing,
                            // and the catch below skips the rest of this entry.
                            frameRate = (frame - (isOutbound ? this.lastFrameEncoded : this.lastFrameDecoded)) * 1000 / currentIntervalMetricsMs;
                            if (isOutbound) {
                                this.lastFrameEncoded = frame;
                            } else {
                                this.lastFrameDecoded = frame;
                            }
                        } else if (members != null && "audio".equals(members.get("mediaType"))) {
                            // 音频
                            members.get("codecId");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The track entry is read in its own try block, so a failure here does not
                    // discard the RTP metrics already collected.
                    if (stats.getType().equals("track")) {
                        Map<String, Object> members = stats.getMembers();
                        if (members != null) {
                            if (members.get("kind").equals("video")) {
                                // A missing frameWidth or frameHeight becomes 0.
                                width = (Long) (members.get("frameWidth") == null ? BigInteger.valueOf(0).longValue() : members.get("frameWidth"));
                                height = (Long) (members.get("frameHeight") == null ? BigInteger.valueOf(0).longValue() : members.get("frameHeight"));
                                // 网络抖动（接收端）
                                if (members.get("jitterBufferDelay") != null && members.get("jitterBufferEmittedCount") != null) {
                                    double currentJitterBufferDelay = 0;
                                    double currentJitterBufferEmittedCount = 0;
                                    try {
                                        currentJitterBufferDelay = Double.valueOf(members.get("jitterBufferDelay").toString());
                                        currentJitterBufferEmittedCount = Double.valueOf(members.get("jitterBufferEmittedCount").toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debugInfo("解析抖动数据：" + e.getMessage());
                                    }
                                    if (lastJitterBufferDelay == 0 && lastJitterBufferEmittedCount == 0) { // 第一次进行获取
                                        LogUtils.debugInfo("第一次给video lost赋值");
                                        lastJitterBufferDelay = currentJitterBufferDelay;
                                        lastJitterBufferEmittedCount = currentJitterBufferEmittedCount;
                                        jitter = 0;
                                    } else {
                                        if (lastJitterBufferDelay != currentJitterBufferDelay) {
                                            if (lastJitterBufferEmittedCount < currentJitterBufferEmittedCount) {
                                                if (currentJitterBufferDelay - lastJitterBufferDelay > 0) {
                                                    // Jitter is the average buffer delay per emitted
                                                    // frame, in ms. Example: delay rising from 1.2 s to
                                                    // 1.5 s while the count rises from 100 to 160 gives
                                                    // 0.3 * 1000 / 60 = 5 ms. If the count did not rise,
                                                    // jitter keeps its starting value of 0.
                                                    jitter = (currentJitterBufferDelay - lastJitterBufferDelay) * 1000 / (currentJitterBufferEmittedCount - lastJitterBufferEmittedCount);
                                                } else {
                                                    jitter = 0;
                                                }
                                            }
                                        } else {
                                            jitter = 0;
                                        }
                                        // The stored totals move forward on every later sample,
                                        // whether or not a new jitter value was computed.
                                        lastJitterBufferDelay = currentJitterBufferDelay;
                                        lastJitterBufferEmittedCount = currentJitterBufferEmittedCount;
                                    }
                                    jitter = NumberUtil.formatDouble(jitter);
                                } else {
                                    LogUtils.debugInfo("getUpdateStats----------》进入了计算网络抖动,抖动是空的");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If several candidate pairs report a round-trip time, the last one in the
                // iteration order wins.
                if ("candidate-pair".equals(stats.getType())) {
                    Map<String, Object> members = stats.getMembers();
                    if (members != null) {
                        if (members.get("currentRoundTripTime") != null) {
                            try {
                                double currentRoundTripTimeSec =
                                        Double.valueOf(members.get("currentRoundTripTime").toString());
                                // Seconds are converted to whole milliseconds, truncating: 0.0456
                                // s gives 45 ms.
                                rttMs = (int) (currentRoundTripTimeSec * 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // The codec name stays "" when no video RTP entry was found. It becomes null when the
            // codec entry has no mimeType.
            String codecMimeType = "";
            try {
                if (videoCodecId != null) {
                    RTCStats stats = (RTCStats) report.getStatsMap().get(videoCodecId);
                    if (stats != null && stats.getMembers() != null) {
                        Map<String, Object> m = stats.getMembers();
                        codecMimeType = (String) m.get("mimeType");
                        if (codecMimeType != null && codecMimeType.contains("video/")) {
                            // Example: "video/H264" becomes "H264".
                            codecMimeType = codecMimeType.replace("video/", "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The frame rate is capped at 30.
            if (frameRate > 30) {
                frameRate = 30;
            }
            // 字节差换算为 Kb/s
            bitRate = bitRate * 8 / currentIntervalMetricsMs;
            if (bitRate < 0) {
                bitRate = 0;
            }
            if (packetLossRate < 0) {
                packetLossRate = 0;
            }
            String typeResolutionMsg = width + "x" + height;
            // The short edge is the smaller dimension, so 1280x720 gives 720.
            long shortEdge = (width < height) ? width : height;
            String typeResolutionBitRateMsg = bitRate + " Kb/s";
            String fpsMsg = String.valueOf(frameRate);
            String rttMsg = String.valueOf(rttMs);
            return new VideoStats(codecMimeType,
                    typeResolutionMsg, shortEdge,
                    typeResolutionBitRateMsg, fpsMsg,
                    rttMsg, packetLossRate, jitter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Reads a WebRTC RTCStatsReport in a single pass over its stats map, picking out the outbound or
 * inbound RTP entries, the video track entries and the candidate-pair entries, then looks up the
 * codec entries that the RTP entries point to. The four byte totals are the only state kept
 * between calls. Each call subtracts the stored total from the new running total, then stores the
 * new total for the next call. The result is a two-element String array, and both elements are set
 * to empty strings when any step throws.
 */
package com.bridavio.meetlib.operator;

import com.bridavio.meetlib.util.LogUtils;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

class StatsUtil {

    /**
     * Running total of video bytes sent, as of the previous call. It starts at zero, so the first
     * difference equals the whole total.
     */
    private BigInteger lastBytesSent = BigInteger.valueOf(0);
    private BigInteger lastBytesReceived = BigInteger.valueOf(0);
    /**
     * Audio totals are kept apart from the video ones, so each media type's difference is measured
     * against its own previous value.
     */
    private BigInteger lastAudioBytesSent = BigInteger.valueOf(0);
    private BigInteger lastAudioBytesReceived = BigInteger.valueOf(0);

    private String[] getUpdateStats(RTCStatsReport report, boolean isOutbound) {
        String[] ret = new String[2];
        try {

            LogUtils.debugInfo("RTCStatsReport值："+report.toString());

            String videoCodecId = null;
            String audioCodecId = null;

            Iterator<RTCStats> iterator = report.getStatsMap().values().iterator();

            while (iterator.hasNext()) {
                RTCStats stats = iterator.next();
                LogUtils.debugInfo(stats.toString());
                // The type compared depends on isOutbound, so one call reads only the sending side
                // or only the receiving side of the session.
                if (stats.getType().equals(isOutbound ? "outbound-rtp" : "inbound-rtp")) {
                    Map<String, Object> members = stats.getMembers();
                    // An RTP entry with no mediaType throws here, which ends the whole pass
                    // through the outer catch.
                    if (members.get("mediaType").equals("video")) {
                        // 视频
                        videoCodecId = (String) members.get("codecId");
                        if (isOutbound) {
                            BigInteger bytesSent = (BigInteger) members.get("bytesSent");
                            // Example: a stored total of 10,000 and a new total of 25,000 give
                            // 15,000 bytes since the previous call.
                            long diffBytesSent = bytesSent.longValue() - this.lastBytesSent.longValue();
                            // The new total is stored only after the subtraction, so the next call
                            // measures from this call's value.
                            this.lastBytesSent = bytesSent;
                        } else {
                            BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
                            long diffBytesReceived = (
                                    bytesReceived.longValue() - this.lastBytesReceived.longValue());
                            this.lastBytesReceived = bytesReceived;
                        }
                        // Packet counts are cast to Long, while byte counts above are cast to
                        // BigInteger.
                        long currentPackets = (Long) (
                                isOutbound ? members.get("packetsSent") : members.get("packetsReceived"));
                    }

                    if (members.get("mediaType").equals("audio")) {
                        audioCodecId = (String) members.get("codecId");
                        if (isOutbound) {
                            BigInteger bytesSent = (BigInteger) members.get("bytesSent");
                            long diffBytesSent = bytesSent.longValue() - this.lastAudioBytesSent.longValue();
                            this.lastAudioBytesSent = bytesSent;
                        } else {
                            BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
                            long diffBytesReceived = (bytesReceived.longValue() - this.lastAudioBytesReceived.longValue());
                            this.lastAudioBytesReceived = bytesReceived;
                        }
                    }
                }
                if (stats.getType().equals("track")) {
                    Map<String, Object> members = stats.getMembers();
                    if (members != null) {
                        // Only video track entries are read, and a track entry with no kind throws
                        // into the outer catch.
                        if (members.get("kind").equals("video")) {
                            // A missing frameWidth or frameHeight becomes 0 instead of null.
                            Long frameWidth =
                                    (Long) (members.get("frameWidth") == null
                                            ? BigInteger.valueOf(0).longValue()
                                            : members.get("frameWidth"));
                            Long frameHeight =
                                    (Long) (members.get("frameHeight") == null
                                            ? BigInteger.valueOf(0).longValue()
                                            : members.get("frameHeight"));
                        }
                    }
                }

                if ("candidate-pair".equals(stats.getType())) {
                    Map<String, Object> members = stats.getMembers();
                    if (members != null) {
                        // The round-trip time is parsed through its string form, and a parse
                        // failure is caught here so the loop continues.
                        if (members.get("currentRoundTripTime") != null) {
                            try {
                                double currentRoundTripTimeSec =
                                        Double.valueOf(members.get("currentRoundTripTime").toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // The codec id saved from the last video RTP entry keys straight into the stats map to
            // reach its codec entry.
            if (videoCodecId != null) {
                RTCStats stats = (RTCStats) report.getStatsMap().get(videoCodecId);
                Map<String, Object> members = stats.getMembers();
                String codecMimeType = (String) members.get("mimeType");
                if (codecMimeType != null) {
                    if (codecMimeType.contains("video/")) {
                        codecMimeType.replace("video/", "");
                    }
                }
            }
            if (audioCodecId != null) {
                RTCStats stats = (RTCStats) report.getStatsMap().get(audioCodecId);
                Map<String, Object> members = stats.getMembers();
                String codecMimeType = (String) members.get("mimeType");
                if (codecMimeType != null) {
                    if (codecMimeType.contains("audio/")) {
                        codecMimeType.replace("audio/", "");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing codec entry or mediaType, leaves both result
            // slots as empty strings.
            e.printStackTrace();
            ret[0] = "";
            ret[1] = "";
        }
        return ret;
    }
}

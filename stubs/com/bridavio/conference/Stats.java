// Part of the conference client stand-in: builds WebRTC-shaped stats reports from what the stand-in counted.
package com.bridavio.conference;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Stats {
    private final long timestampUs = System.currentTimeMillis() * 1000;
    private final Map<String, RTCStats> stats = new LinkedHashMap<>();
    private final String prefix;
    private long bytesSent;
    private long bytesReceived;

    Stats(String prefix) {
        this.prefix = prefix;
    }

    /** One RTP stream: kind "audio" or "video"; outbound counts what was sent, inbound what was received. */
    Stats rtp(boolean outbound, String kind, long frames, long bytes, int width, int height, String mimeType) {
        String codecId = prefix + "-codec-" + kind;
        Map<String, Object> codec = new HashMap<>();
        codec.put("mimeType", mimeType);
        stats.put(codecId, new RTCStats(timestampUs, "codec", codecId, codec));

        Map<String, Object> rtp = new HashMap<>();
        rtp.put("kind", kind);
        rtp.put("mediaType", kind);
        rtp.put("codecId", codecId);
        // NACK, packet-loss and jitter figures are fixed at zero in this stub, whereas a WebRTC
        // receiver reports measured values.
        rtp.put("nackCount", 0L);
        if (outbound) {
            bytesSent += bytes;
            rtp.put("bytesSent", BigInteger.valueOf(bytes));
            rtp.put("packetsSent", frames);
        } else {
            bytesReceived += bytes;
            rtp.put("bytesReceived", BigInteger.valueOf(bytes));
            rtp.put("packetsReceived", frames);
            rtp.put("packetsLost", 0);
            rtp.put("jitter", 0.0);
            rtp.put("jitterBufferDelay", 0.0);
            rtp.put("jitterBufferEmittedCount", BigInteger.valueOf(frames));
        }
        if ("video".equals(kind)) {
            rtp.put(outbound ? "framesEncoded" : "framesDecoded", frames);
            rtp.put("frameWidth", (long) width);
            rtp.put("frameHeight", (long) height);
            Map<String, Object> track = new HashMap<>();
            track.put("kind", kind);
            track.put("frameWidth", (long) width);
            track.put("frameHeight", (long) height);
            String trackId = prefix + "-track-" + kind;
            stats.put(trackId, new RTCStats(timestampUs, "track", trackId, track));
        }
        String rtpId = prefix + (outbound ? "-outbound-" : "-inbound-") + kind;
        stats.put(rtpId, new RTCStats(timestampUs, outbound ? "outbound-rtp" : "inbound-rtp", rtpId, rtp));
        return this;
    }

    /**
     * The transport: in process there is no delay; the available bitrates (bits per second) are what the
     * connection carried since it started, at System.nanoTime() startedNs.
     */
    RTCStatsReport report(boolean connected, long startedNs) {
        double seconds = Math.max(1, System.nanoTime() - startedNs) / 1e9;
        Map<String, Object> pair = new HashMap<>();
        pair.put("state", connected ? "succeeded" : "failed");
        pair.put("currentRoundTripTime", 0.0);
        // This is the average rate carried since startedNs, with round-trip time fixed at zero,
        // unlike the congestion-control estimate WebRTC reports. For example, 1,000,000 bytes sent
        // over 2 s gives 4,000,000 bit/s.
        pair.put("availableOutgoingBitrate", bytesSent * 8 / seconds);
        pair.put("availableIncomingBitrate", bytesReceived * 8 / seconds);
        String pairId = prefix + "-candidate-pair";
        stats.put(pairId, new RTCStats(timestampUs, "candidate-pair", pairId, pair));
        return new RTCStatsReport(timestampUs, stats);
    }
}

/*
 * Turns successive WebRTC stats reports for a received audio stream into per-interval figures. It
 * keeps the previous cumulative counters in fields and differences each new report against them.
 * checkByteIsRecived keeps its own byte baseline and only answers whether the audio byte count
 * moved since its last call. getUpdateStats reads inbound-rtp, track and candidate-pair entries to
 * derive bitrate, loss fraction, jitter-buffer delay, round-trip time and codec name, and returns
 * them as an AudioStats. Each call overwrites the baselines, so the figures assume one call per
 * polling interval.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.NumberUtil;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class SubscribeAudioStats {

    //最后一次记录的值，用来计算两次统计之间的差值
    private BigInteger lastAudioBytesReceived;
    /**
     * Cumulative packetsLost from the previous sample; a zero here together with a zero
     * lastPacketsReceived is read as "no baseline yet".
     */
    private Long lastPacketsLost;
    private Long lastPacketsReceived;
    /**
     * Cumulative jitterBufferDelay in seconds and, on the next line, the emitted count from the
     * previous audio track sample; both being zero means the next sample only seeds the baseline.
     */
    private double lastJitterBufferDelay;
    private double lastJitterBufferEmittedCount;
    /**
     * Separate byte baseline used only by checkByteIsRecived, so calling it does not consume the
     * delta that getUpdateStats computes from lastAudioBytesReceived.
     */
    private BigInteger lastCheckAudioBytesReceived;


    /**
     * Baselines start at zero, so the first call's byte delta equals the whole byte count received
     * so far.
     */
    public SubscribeAudioStats() {
        this.lastAudioBytesReceived  = BigInteger.valueOf(0);
        this.lastPacketsLost  = 0l;
        this.lastPacketsReceived  = 0l;
        this.lastJitterBufferDelay  = 0d;
        this.lastJitterBufferEmittedCount  = 0d;
        this.lastCheckAudioBytesReceived = BigInteger.valueOf(0);
    }

    /**
     * Reports whether the audio bytesReceived counter changed since the previous call of this
     * method, advancing lastCheckAudioBytesReceived as it goes. Example: baseline 5000 and report
     * 5000 give a delta of 0 and false; report 6200 gives 1200 and true. A null report or stats
     * map returns false without touching the baseline, and an exception while iterating also
     * yields false.
     */
    public boolean checkByteIsRecived(RTCStatsReport statsReport) {

        if (statsReport == null || statsReport.getStatsMap() == null) {
            return false;
        }else {
            try {
                Iterator<RTCStats> stats = statsReport.getStatsMap().values().iterator();

                // Stays 0, and so yields false, when the report has no audio inbound-rtp entry or
                // that entry lacks bytesReceived.
                long packetByte = 0;
                while (stats.hasNext()) {
                    RTCStats report = stats.next();
                    if (!TextUtils.isEmpty(report.getType())) {
                        try {
                            if ("inbound-rtp".equals(report.getType()) ) {
                                Map<String, Object> signalingResults = report.getMembers();
                                if (signalingResults != null ) {
                                    //音频流的最新bytes
                                    if ("audio".equals(signalingResults.get("mediaType"))) {
                                        // The member is cast to BigInteger; a value of another
                                        // type throws, and the inner catch skips just this entry.
                                        BigInteger tmpBytes = (BigInteger) signalingResults.get("bytesReceived");
                                        if (tmpBytes != null && lastCheckAudioBytesReceived != null) {
                                            packetByte = tmpBytes.longValue() - lastCheckAudioBytesReceived.longValue();
                                            lastCheckAudioBytesReceived = tmpBytes;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtils.debugInfo("收到的音频包："+packetByte);
                // Only a zero delta means nothing arrived; a negative delta, from a counter below
                // the stored baseline, still returns true.
                return packetByte != 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * mDelay is the polling interval in seconds and divides the byte delta to give kilobits per
     * second. Returns null for a null report or stats map and whenever the computation throws,
     * including a zero mDelay, which makes the integer division throw ArithmeticException.
     */
    public AudioStats getUpdateStats(RTCStatsReport statsReport,int mDelay) {
        if (statsReport == null || statsReport.getStatsMap() == null) {
            return null;
        }else {
            try {
                //计算码率的间隔，单位毫秒
                mDelay = mDelay * 1000;
                Iterator<RTCStats> stats = statsReport.getStatsMap().values().iterator();

                //用来计算码率的
                long packetByte = 0;
                //缓冲区的延迟，用来计算抖动的
                double bufferDelay = 0d;
                //丢包率
                double subscribeLost = 0;

                //音频编码的id，用来查找编码格式
                String codecId = null;
                //往返时延，单位毫秒
                int rtt = 0;

                while (stats.hasNext()) {
                    RTCStats report = stats.next();
                    if (!TextUtils.isEmpty(report.getType())) {
                        try {
                            //inbound-rtp：丢包率需要用到这个里面的值
                            if ("inbound-rtp".equals(report.getType()) ) {
                                Map<String, Object> signalingResults = report.getMembers();
                                // Non-audio inbound entries are skipped, so codecId and the
                                // counters come only from audio entries; if several exist, the
                                // last one visited wins.
                                if (signalingResults == null || !"audio".equals(signalingResults.get("mediaType"))) {
                                    continue;
                                }

                                // codecId is a key into this same stats map and is resolved to a
                                // mime type after the loop.
                                codecId = (String)signalingResults.get("codecId");

                                try {
                                    if (signalingResults != null) {
                                        //音频流的最新bytes
                                        if ("audio".equals(signalingResults.get("mediaType"))) {
                                            BigInteger tmpBytes = (BigInteger) signalingResults.get("bytesReceived");
                                            if (tmpBytes != null && lastAudioBytesReceived != null) {
                                                // Same delta rule as checkByteIsRecived but against
                                                // lastAudioBytesReceived, so the two methods'
                                                // baselines advance independently.
                                                packetByte = tmpBytes.longValue() - lastAudioBytesReceived.longValue();
                                                lastAudioBytesReceived = tmpBytes;
                                            }
                                        }

                                        if (signalingResults.get("packetsLost") != null && signalingResults.get("packetsReceived") != null) {
                                            //新的丢包数量
                                            long newPacketsLost = 0L;
                                            //新的收包数量
                                            long newPacketsReceived = 0L;
                                            try {
                                                // Parsed through toString so any numeric member type
                                                // is accepted; a parse failure leaves both at 0.
                                                newPacketsLost = Long.valueOf(signalingResults.get("packetsLost").toString());
                                                newPacketsReceived = Long.valueOf(signalingResults.get("packetsReceived").toString());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                LogUtils.debugInfo("解析丢包失败："+e.getMessage());
                                            }

                                            // Both baselines zero means no earlier sample or a
                                            // reset, so this sample only seeds them and reports no
                                            // loss.
                                            if (lastPacketsLost == 0 && lastPacketsReceived == 0) {
                                                LogUtils.debugInfo("第一次给lsot赋值");
                                                lastPacketsLost = newPacketsLost;
                                                lastPacketsReceived = newPacketsReceived;
                                                subscribeLost = 0d;
                                            } else {
                                                //最后一次丢包和这次丢包
                                                if (lastPacketsLost == newPacketsLost) {
                                                    subscribeLost = 0d;
                                                    lastPacketsReceived = newPacketsReceived;
                                                } else if (lastPacketsLost < newPacketsLost) {
                                                    // New losses with no new received packets count as
                                                    // total loss, 1. Otherwise the loss is new losses
                                                    // over new losses plus new receipts: baseline 10
                                                    // lost and 1000 received, report 15 lost and 1095
                                                    // received, gives 5 / (5 + 95) = 0.05.
                                                    if (newPacketsReceived - lastPacketsReceived <= 0) {
                                                        //收不到包最少要设置1
                                                        subscribeLost = 1d;
                                                    } else {
                                                        //公式=丢包/(丢包+收包)
                                                        subscribeLost = (1.0 * (newPacketsLost - lastPacketsLost)) / ((newPacketsReceived - lastPacketsReceived) + (newPacketsLost - lastPacketsLost));
                                                    }
                                                    lastPacketsLost = newPacketsLost;
                                                    lastPacketsReceived = newPacketsReceived;
                                                }
                                            }

                                            //做一下边界处理
                                            if (subscribeLost < 0) {
                                                // Keeps the fraction within 0 to 1 whatever the
                                                // counters did.
                                                subscribeLost = 0;
                                            } else if (subscribeLost > 1) {
                                                subscribeLost = 1;
                                            }

                                            //格式化
                                            subscribeLost = NumberUtil.formatDouble(subscribeLost);
                                        } else {

                                            // Without both counters the loss stays 0 for this
                                            // report and the packet baselines are untouched.
                                            LogUtils.debugInfo("----------》进入了计算丢包率,丢包率是空的");
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //track：抖动需要用这个里面的值
                            else if (report.getType().equals("track")) {
                                // Track entries supply the cumulative jitter-buffer figures; only
                                // audio tracks are read.
                                Map<String, Object> signalingResults = report.getMembers();
                                if (signalingResults == null
                                        || signalingResults.get("kind") == null || !signalingResults.get("kind").equals("audio")) {
                                    continue;
                                }

                                // Missing counters skip the entry, leaving bufferDelay at whatever
                                // an earlier entry set, 0 by default.
                                if (signalingResults.get("jitterBufferDelay") == null || signalingResults.get("jitterBufferEmittedCount") == null) {
                                    LogUtils.debugInfo("getUpdateStats----------》进入了计算网络抖动,抖动是空的");
                                    continue;
                                }
                                //最近一次抖动数据延迟
                                double jitterBufferDelay = 0d;
                                //最近一次解析的抖动媒体数据包数
                                double jitterBufferEmittedCount = 0d;
                                try {
                                    // Parsed via toString; a failure leaves both at 0, which is
                                    // then stored as the baseline, so the following report only
                                    // reseeds it.
                                    jitterBufferDelay = Double.valueOf(signalingResults.get("jitterBufferDelay").toString());
                                    jitterBufferEmittedCount = Double.valueOf(signalingResults.get("jitterBufferEmittedCount").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.debugInfo("解析抖动数据："+e.getMessage());
                                }

                                //抖动计算公式
                                if (lastJitterBufferDelay == 0d && lastJitterBufferEmittedCount == 0d) {
                                    // Both baselines zero means no earlier sample, so this one
                                    // only seeds them and reports 0; resetAudioStats does not
                                    // clear these baselines, so it never brings this state back.
                                    LogUtils.debugInfo("第一次给video lost赋值");
                                    lastJitterBufferDelay = jitterBufferDelay;
                                    lastJitterBufferEmittedCount = jitterBufferEmittedCount;
                                    bufferDelay = 0d;
                                } else {
                                    // An unchanged cumulative delay gives 0.
                                    if(lastJitterBufferDelay != jitterBufferDelay){
                                        // The delay is computed only when the emitted count grew;
                                        // otherwise bufferDelay keeps its earlier value. In both
                                        // cases the baselines move to this sample, so each report
                                        // is compared only with the one before it.
                                        if (lastJitterBufferEmittedCount < jitterBufferEmittedCount) {
                                            //公式=缓冲时间差值/(当前已解码条目数-上次条目数)
                                            if(jitterBufferDelay-lastJitterBufferDelay > 0){
                                                // Delay growth in seconds times 1000, over the
                                                // number of newly emitted samples, gives the average
                                                // milliseconds each sample spent buffered. Example:
                                                // 12.0 s to 12.6 s while the count goes from 48000
                                                // to 96000 gives 600 / 48000 = 0.0125.
                                                bufferDelay = (jitterBufferDelay-lastJitterBufferDelay)*1000/(jitterBufferEmittedCount-lastJitterBufferEmittedCount);
                                            } else {
                                                bufferDelay = 0d;
                                            }
                                        }
                                    } else {
                                        bufferDelay = 0d;
                                    }
                                    //赋值
                                    lastJitterBufferDelay = jitterBufferDelay;
                                    lastJitterBufferEmittedCount = jitterBufferEmittedCount;
                                }

                                //格式化
                                bufferDelay = NumberUtil.formatDouble(bufferDelay);
                            }

                            //candidate-pair：往返时延
                            else if ("candidate-pair".equals(report.getType())) {
                                Map<String, Object> signalingResults = report.getMembers();
                                if (signalingResults == null) {
                                    continue;
                                }

                                if (signalingResults.get("currentRoundTripTime") == null) {
                                    continue;
                                }
                                try {
                                    // currentRoundTripTime is in seconds; multiplying by 1000 and
                                    // truncating to int gives milliseconds, so 0.0456 gives 45.
                                    // With several candidate pairs carrying it, the last one
                                    // visited wins.
                                    rtt = (int) (Double.valueOf(signalingResults.get("currentRoundTripTime").toString()) * 1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Stays empty when no audio codecId was seen or its lookup fails; a codec entry
                // without mimeType leaves it null.
                String currentAudioCodec = "";
                if (codecId != null) {
                    try {
                        if (statsReport.getStatsMap().get(codecId) != null && statsReport.getStatsMap().get(codecId).getMembers() != null) {
                            currentAudioCodec = (String)((RTCStats)statsReport.getStatsMap().get(codecId)).getMembers().get("mimeType");
                            if (currentAudioCodec != null && currentAudioCodec.contains("audio/")) {
                                // Strips the media prefix, so a mime type such as "audio/opus"
                                // becomes "opus".
                                currentAudioCodec = currentAudioCodec.replace("audio/", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                AudioStats audioStats;

                //********************计算码率 kb/s*****************

                packetByte = packetByte * 8; //计算差值的地方

                // Bits in the interval divided by milliseconds is kilobits per second: 250000
                // bytes over a 2 s interval gives 2000000 / 2000 = 1000. The division is integer,
                // so fractions are dropped.
                long bitRate = 1 * packetByte / mDelay;
                if (bitRate < 0) {
                    // A byte counter lower than the baseline gives a negative delta, which is
                    // reported as 0.
                    bitRate = 0;
                }
                //********************计算码率 kb/s*****************
                if (subscribeLost < 0) {
                    subscribeLost = 0;
                }

                if (rtt < 0) {
                    rtt = 0;
                }

                // Bitrate is passed as text with its unit and rtt as milliseconds in text; the
                // loss fraction and buffer delay stay numeric.
                audioStats = new AudioStats(currentAudioCodec, bitRate + " Kb/s", String.valueOf(rtt), subscribeLost, bufferDelay);

                return audioStats;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }



    /**
     * After this, the next getUpdateStats reports a byte delta equal to the full counter and
     * reseeds the loss baselines without reporting loss. The jitter-buffer baselines are kept, so
     * the next track sample is still compared against the last one seen.
     */
    public void resetAudioStats() {
        lastCheckAudioBytesReceived  = BigInteger.valueOf(0);
        lastAudioBytesReceived  = BigInteger.valueOf(0);
        lastPacketsLost  = 0l;
        lastPacketsReceived  = 0l;
    }
}

/*
 * Collects WebRTC statistics for the mixed audio subscription, the local publish stream, the local
 * screen-share stream and the highest-resolution video subscription. It turns cumulative counters
 * into per-interval bitrate, frame rate, loss and delay figures. collectStats starts four
 * asynchronous stats requests, and each callback parses its RTCStatsReport and stores the result
 * in its own field. Each parser compares against its own "last" counter fields, so successive
 * calls produce deltas against the previous report, and statInterval has to match the real time
 * between calls. getQueryMap flattens the latest mix and publish audio results into string keys,
 * while getMyNetStats asks every conference peer connection for its available bitrate and reports
 * the sums once each channel has answered.
 */
package com.bridavio.meetlib.operator;

import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferencePeerConnectionChannel;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.model.AvailableBitrateBean;
import com.bridavio.meetlib.model.MediaStats;
import com.bridavio.meetlib.model.SubscribePeerConnectCacheBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.NumberUtil;

import app.task.core.Task;
import app.task.core.TaskRunner;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

/**
 * Package-private helper that holds state across calls: the result fields are overwritten by
 * asynchronous callbacks, and the baseline counters declared beside each parser make every result
 * depend on the previous call with the same parser.
 */
class AllNetStatsUtil {
    /**
     * Monitor used in getMyNetStats so that adding a per-channel result to bitrateBeanList and
     * checking whether the round is complete happen as one step.
     */
    private final Object lockPc = new Object();
    /**
     * Latest mixed-audio result from getUpdateStats. It stays null until the first successful
     * parse, and a parse that returns null clears it again.
     */
    private AudioStats mixAudioStats;
    /**
     * Latest local publish result, holding both audio and video stats from getUpdateMediaStats;
     * putStatusToMap reads only its audio part.
     */
    private MediaStats publishVideo;
    /**
     * Latest screen-share video result from getShareUpdateStats, replaced on every successful
     * share stats callback.
     */
    private VideoStats publishShareStats;
    /**
     * Latest stats of the single subscription that dealRemoteVideoStats picks, as produced by
     * getRemoteVideoStats.
     */
    private VideoStats remoteStats;
    /**
     * Per-channel available-bitrate results of the current getMyNetStats round; cleared at the
     * start of each round and summed once it is full.
     */
    private List<AvailableBitrateBean> bitrateBeanList = new ArrayList<>();
    /**
     * One Task per channel whose connection stats have arrived in the current round; its size
     * shows how many channels have answered.
     */
    private List<Task> taskList = new ArrayList<>();
    /**
     * Reused output map for getQueryMap; it is cleared and refilled on every call, so callers
     * receive the same instance each time.
     */
    private Map<String, String> queryMap = new HashMap<>();

    /**
     * Zeroes every baseline. As a result, the first byte delta of each parser equals the whole
     * cumulative counter, and the first loss or jitter sample is stored as the baseline and
     * reported as 0.
     */
    AllNetStatsUtil() {
        lastMixAudioBytesReceived = BigInteger.valueOf(0);
        lastMixPacketsReceived = 0L;
        lastMixPacketsLost = 0L;

        lastMineBytesSent = BigInteger.valueOf(0);
        lastMineFrameEncoded = 0L;

        lastMineBytesReceived = BigInteger.valueOf(0);
        lastMineFrameDecoded = 0L;


        // Both NACK baselines at zero is the marker the publish-video loss code reads as "no
        // sample yet".
        lastMineNackCount = 0;
        lastMinePacketsSent = 0;

        lastShareBytesSent = BigInteger.valueOf(0);
        lastShareFrameEncoded = 0L;

        lastShareBytesReceived = BigInteger.valueOf(0);
        lastShareFrameDecoded = 0L;

        lastShareNackCount = 0;
        lastSharePacketsSent = 0;

        lastAudioBytesSended = BigInteger.valueOf(0);
        lastAudioBytesReceived = BigInteger.valueOf(0);

        lastBytesSent = BigInteger.valueOf(0);
        lastFrameEncoded = 0L;

        lastBytesReceived = BigInteger.valueOf(0);
        lastFrameDecoded = 0L;

        // Zero jitter baselines make getRemoteVideoStats treat its next jitter reading as the
        // first one and report a delay of 0.
        lastJitterBufferDelay = 0;
        lastJitterBufferEmittedCount = 0;

        lastPacketsLost = 0L;
        lastPacketsReceived = 0L;

        // The result fields start null so that putStatusToMap adds no keys before any stats have
        // arrived.
        mixAudioStats = null;
        publishVideo = null;
        publishShareStats = null;
        remoteStats = null;
    }

    /**
     * 收集各路流的统计数据
     */
    void collectStats(int statInterval) {
        // The four requests are asynchronous, so the result fields change whenever their callbacks
        // run, not necessarily before this method returns. statInterval is in seconds: each parser
        // multiplies it by 1000 and divides byte and frame deltas by that value.
        dealMixStats(statInterval);
        dealPublishShareStats(statInterval);
        dealPublishVideoStats(statInterval);
        dealRemoteVideoStats(statInterval);
    }

    private void dealMixStats(int statInterval) {
        // A failed request is ignored, so mixAudioStats keeps the previous result.
        MixStreamSubscribeUtil.getInstance().getAudioStatus(new MeetCallBack<RTCStatsReport>() {
            @Override
            public void onSuccess(RTCStatsReport data) {
                // The callback captures statInterval, so the rate is computed with the interval of
                // the collectStats call that started this request.
                mixAudioStats = getUpdateStats(data, statInterval);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 处理自己的屏幕共享流（只取视频的数据）
     */
    private void dealPublishShareStats(int statInterval) {
        // Only video figures come back from the share stream. Its failures are ignored and leave
        // publishShareStats unchanged.
        MineAudioVideoUtil.getInstance().getShareStats(new MeetCallBack<RTCStatsReport>() {
            @Override
            public void onSuccess(RTCStatsReport data) {
                // isSend true makes the parser read outbound-rtp entries and the
                // bytesSent/framesEncoded counters.
                publishShareStats = getShareUpdateStats(data, true, statInterval);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 处理自己发布的音视频收集的数据（语音数据+视频数据）
     */
    private void dealPublishVideoStats(int statInterval) {
        // The local publish stream carries both audio and video, so getUpdateMediaStats builds a
        // MediaStats holding both parts.
        MineAudioVideoUtil.getInstance().getStats(new MeetCallBack<RTCStatsReport>() {
            @Override
            public void onSuccess(RTCStatsReport data) {
                // true selects the sending direction, so the deltas are taken against the
                // lastMine*Sent/Encoded baselines and lastAudioBytesSended.
                publishVideo = getUpdateMediaStats(data, true, statInterval);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 处理订阅的视频流（订阅音视频只取视频的数据）
     */
    private void dealRemoteVideoStats(int statInterval) {
        // An empty or missing subscription list means no remote stats are requested this round,
        // and remoteStats keeps its previous value.
        List<SubscribePeerConnectCacheBean> beans = VideoSubscribeUtil.getInstance().getSubscribeCacheBeanList();
        //如果是空的直接返回
        if (beans == null || beans.size() <= 0) {
            return;
        }
        // The first bean is the starting candidate. If it has no profile type, the null checks
        // below fail for every comparison, so it is never replaced.
        SubscribePeerConnectCacheBean hightVideoProfile = beans.get(0);
        //有可能订阅了多个通道，这时需要维护一个视频通道数据最高的订阅通道
        for (SubscribePeerConnectCacheBean bean : beans) {
            //暂且保证：在两者有效的情况下，存在数值的比较
            if (null != hightVideoProfile && null != hightVideoProfile.getRemoteVideoProfileType()
                    && null != bean && null != bean.getRemoteVideoProfileType()) {
                if (null != hightVideoProfile.getSubscription() && null != bean.getSubscription()) {
                    //如果当前的分辨率高度大于，原始的分辨率高度，则将原始的关联接口进行替换
                    //可能存在多个订阅通道，需要找到其中最高的分辨率
                    if (hightVideoProfile.getRemoteVideoProfileType().height < bean.getRemoteVideoProfileType().height) {
                        hightVideoProfile = bean;
                    }
                }
            }
        }
        // Copied into a final local so the anonymous callback can refer to the chosen bean.
        final SubscribePeerConnectCacheBean targetBean = hightVideoProfile;
        // The chosen bean can still lack a subscription, for example when it is the first bean and
        // no comparison ever succeeded; then no request is made.
        if (null != targetBean && null != targetBean.getSubscription()) {
            // The subscription's own stats call uses ActionCallback rather than MeetCallBack, and
            // a failure is ignored.
            targetBean.getSubscription().getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport data) {
                    //订阅是传递false
                    remoteStats = getRemoteVideoStats(data, false, statInterval);
                }

                @Override
                public void onFailure(KtyError error) {
                }
            });
        }

    }

    /**
     * Clearing first means a stream that has no result this time leaves no stale keys behind. Each
     * stream's block has its own NumberFormatException catch, so a bad round-trip value on one
     * stream does not stop the other.
     */
    private void putStatusToMap() {
        try {
            queryMap.clear();
            if (mixAudioStats != null) {
                try {
                    // The bitrate string goes in as is, e.g. "400 Kb/s", including the unit suffix
                    // from the parser.
                    queryMap.put("audioRecvBiterate", mixAudioStats.getBitrate());
                    queryMap.put("audioRecvJitter", String.valueOf(mixAudioStats.getJitter()));
                    queryMap.put("audioRecvPacklost", String.valueOf(mixAudioStats.getPackeLossRate()));
                    // The round-trip time is stored as a string of whole milliseconds, and halving
                    // it gives a one-way estimate. For example, "120" becomes "60.0". A value that
                    // cannot be parsed throws after the first three keys have already been put.
                    double temp = Double.valueOf(mixAudioStats.getRoundTripTime());
                    queryMap.put("audioRecvDelay", temp / 2 + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Only the audio half of the publish result is exported; its video stats are not used
            // here.
            if (null != publishVideo && null != publishVideo.getAudioStats()) {
                try {
                    AudioStats audioStats = publishVideo.getAudioStats();
                    queryMap.put("audioSendBiterate", audioStats.getBitrate());
                    double temp = Double.valueOf(audioStats.getRoundTripTime());
                    queryMap.put("audioSendDelay", temp / 2 + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is rebuilt from the current fields on each call, and the shared instance is
     * returned, so a later call changes a map a caller still holds.
     */
    Map<String, String> getQueryMap() {
        putStatusToMap();
        return queryMap;
    }

    /**
     * 获取当前我自己的网络状态
     */
    public void getMyNetStats(final MeetCallBack<AvailableBitrateBean> meetCallBack) {
        // Without a callback there is nowhere to report, so the method returns without querying
        // any channel.
        if (meetCallBack == null) {
            return;
        }
        try {
            if (ConferenceOperation.getInstance().isMeetConnect()) {
                // A connected flag with no conference client is reported with the same code and
                // message as the not-connected case.
                if (ConferenceOperation.getInstance().getConferenceClient() == null) {
                    meetCallBack.onFailed(1, "会议不在连接中");
                    return;
                }

                // The channel map is keyed by string. Its size at callback time decides when the
                // round counts as complete.
                ConcurrentHashMap<String, ConferencePeerConnectionChannel> pcChannels = ConferenceOperation.getInstance().getConferenceClient().getPcChannels();
                if (pcChannels == null) {
                    meetCallBack.onFailed(1, "当前没有链接");
                    return;
                }
                // Both lists are cleared before any request is sent, so results from an earlier
                // round cannot be counted in this one.
                bitrateBeanList.clear();
                taskList.clear();
                Iterator iterator = pcChannels.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // A null value is skipped, so no task is ever added for it and that channel
                    // cannot count toward completion.
                    final ConferencePeerConnectionChannel channel = pcChannels.get(key);
                    if (channel != null) {
                        final ConcurrentHashMap<String, ConferencePeerConnectionChannel> finalPcChannels = pcChannels;
                        // Each channel answers asynchronously; a failed request adds no task, so
                        // when any channel fails, the task count never reaches the channel count
                        // and meetCallBack gets no result for this round.
                        channel.getConnectionStats(new ActionCallback<RTCStatsReport>() {
                            @Override
                            public void onSuccess(final RTCStatsReport result) {
                                // Parsing is wrapped in a Task so it runs under the TaskRunner,
                                // and setResult passes the bean to the result listener below.
                                taskList.add(new Task() {
                                    @Override
                                    public void doTask() {
                                        setResult(getAvailableBitrate(result));
                                    }
                                });
                                // The round is complete when the task count equals the channel
                                // map's size at that moment; the runner is started only once, by
                                // the callback that completes the set.
                                if (taskList.size() == finalPcChannels.size()) {
                                    // A fresh runner is built for each round and loaded with every
                                    // collected task before it starts.
                                    TaskRunner taskRunner = new TaskRunner();
                                    Iterator<Task> iterator = taskList.iterator();
                                    while (iterator.hasNext()) {
                                        Task task = iterator.next();
                                        taskRunner.add(task);
                                    }
                                    // The listener receives one AvailableBitrateBean per task; the
                                    // last arrival triggers the summed report.
                                    taskRunner.setResultListener(new TaskRunner.ResultListener() {
                                        @Override
                                        public void onResult(Task task, Object object, int i) {
                                            // Adding to the list and checking its size happen
                                            // under lockPc, so exactly one arrival sees the list
                                            // become full and reports.
                                            synchronized (lockPc) {
                                                try {
                                                    bitrateBeanList.add((AvailableBitrateBean) object);
                                                    // For example, two channels reporting incoming
                                                    // 1,000,000 and 500,000 give 1,500,000 in the
                                                    // result, with the outgoing values summed the same
                                                    // way.
                                                    if (bitrateBeanList.size() == taskList.size()) {
                                                        AvailableBitrateBean availableBitrateBean = getResult(bitrateBeanList);
                                                        meetCallBack.onSuccess(availableBitrateBean);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    taskRunner.start();
                                }
                            }

                            @Override
                            public void onFailure(KtyError error) {

                            }
                        });
                    }
                }
            } else {
                // Uses the same code and message as the missing-client case, so callers cannot
                // tell the two apart.
                meetCallBack.onFailed(1, "会议不在连接中");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取我所有链接的最终的数据结果，取各链接之和
     */
    private AvailableBitrateBean getResult(List<AvailableBitrateBean> bitrateBeans) {
        double sumIncomingBitrate = 0;
        double sumOutgoingBitrate = 0;
        try {
            Iterator<AvailableBitrateBean> iterator = bitrateBeans.iterator();
            while (iterator.hasNext()) {
                AvailableBitrateBean temp = iterator.next();
                if (temp != null) {
                    sumIncomingBitrate = sumIncomingBitrate + temp.getAvailableIncomingBitrate();
                    sumOutgoingBitrate = sumOutgoingBitrate + temp.getAvailableOutgoingBitrate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AvailableBitrateBean(sumIncomingBitrate, sumOutgoingBitrate);
    }


    /**
     * Audio byte baselines for getUpdateMediaStats, one per direction, kept apart from the
     * mixed-audio baseline used by getUpdateStats.
     */
    private BigInteger lastAudioBytesReceived;
    private BigInteger lastAudioBytesSended;
    /**
     * Reads the available bitrates from the first candidate-pair entry whose state is "succeeded".
     * If no such pair exists, or the report is null, both values stay 0. A value that cannot be
     * parsed leaves only that direction at 0.
     */
    private AvailableBitrateBean getAvailableBitrate(RTCStatsReport reportData) {
        double availableIncomingBitrate = 0;
        double availableOutgoingBitrate = 0;
        if (reportData == null || reportData.getStatsMap() == null) {
            return new AvailableBitrateBean(availableIncomingBitrate, availableOutgoingBitrate);
        }
        try {
            Iterator<RTCStats> iterator = reportData.getStatsMap().values().iterator();
            while (iterator.hasNext()) {
                RTCStats next = iterator.next();
                // TextUtils.isEmpty also covers a null type, so entries without a type are
                // skipped.
                if (!TextUtils.isEmpty(next.getType())) {
                    if ("candidate-pair".equals(next.getType())) {
                        Map<String, Object> members = next.getMembers();
                        if (members != null && members.get("state") != null) {
                            // The state object is compared with equals, so it counts only when it
                            // is a String equal to "succeeded".
                            if ("succeeded".equals(members.get("state"))) {
                                if (members.get("availableOutgoingBitrate") != null) {
                                    try {
                                        // The member is converted through toString, so it can be
                                        // any numeric type, e.g. a Double of 2500000.0.
                                        availableOutgoingBitrate = Double.valueOf(members.get("availableOutgoingBitrate").toString()).doubleValue();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                if (members.get("availableIncomingBitrate") != null) {
                                    try {
                                        availableIncomingBitrate = Double.valueOf(members.get("availableIncomingBitrate").toString()).doubleValue();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                // The loop stops at the first succeeded pair. If several pairs
                                // succeeded, the iteration order of the stats map decides which
                                // one is used.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AvailableBitrateBean(availableIncomingBitrate, availableOutgoingBitrate);
    }

    /**
     * Baselines for the local publish stream. Bytes and frames are cumulative snapshots from the
     * previous report, and the NACK and packet counts feed the loss estimate.
     */
    private BigInteger lastMineBytesSent;
    private Long lastMineFrameEncoded;
    private BigInteger lastMineBytesReceived;
    private Long lastMineFrameDecoded;
    private long lastMineNackCount;
    private long lastMinePacketsSent;
    /**
     * Scans the report once, picking up four kinds of entries: rtp entries in the isSend direction
     * for byte, frame and loss deltas; video track entries for resolution; and candidate pairs for
     * round-trip time. Codec ids are then resolved to mime types. Returns null for a null report.
     * Entries that throw are printed and skipped, so their fields keep their defaults.
     */
    MediaStats getUpdateMediaStats(RTCStatsReport reportData, boolean isSend, int statInterval) {
        String remoteUserCodecId = null;
        String remoteUserAudioCodecId = null;
        AudioStats audioStats = null;
        VideoStats videoStats = null;
        if (reportData == null || reportData.getStatsMap() == null) {
            return null;
        }
        long lastBitRate = 0;
        long audioBytesSent = 0;
        double fractionLost = 0;
        long lastFrameRate = 0;
        long currentFrameX = 0;//记录分辨率x维度
        long currentFrameY = 0;//记录分辨率y维度
        try {
            // The interval is converted to milliseconds. The frame-rate formula multiplies by 1000
            // to get per second, and the bitrate formula yields bytes per ms times 8, which is
            // kilobits per second.
            int interval = statInterval * 1000;
            Iterator<RTCStats> iterator = reportData.getStatsMap().values().iterator();
            // Holds whole milliseconds; it stays 0 when no candidate pair reports a round-trip
            // time.
            int allRoundTripTime = 0;
            while (iterator.hasNext()) {
                RTCStats next = iterator.next();
                if (!TextUtils.isEmpty(next.getType())) {
                    // isSend picks outbound-rtp for the local sender and inbound-rtp otherwise;
                    // every other rtp entry is ignored.
                    if (next.getType().equals(isSend ? "outbound-rtp" : "inbound-rtp")) {
                        Map<String, Object> members = next.getMembers();

                        try {
                            if (members != null && "video".equals(members.get("mediaType"))) {
                                // The codec id names another entry in the same report; it is
                                // looked up after the loop to read its mimeType.
                                remoteUserCodecId = (String) members.get("codecId");
                                if (isSend) {
                                    // The member has to be a BigInteger for this cast. Any other
                                    // type throws, and the catch below skips the rest of this
                                    // entry.
                                    BigInteger temp = (BigInteger) members.get("bytesSent");
                                    if (temp != null) {
                                        // If the previous report had 1,000,000 bytes and this one
                                        // has 1,250,000, the delta is 250,000 bytes. On the first
                                        // call the baseline is 0, so the delta is the whole total.
                                        lastBitRate = temp.longValue() - lastMineBytesSent.longValue();
                                        lastMineBytesSent = temp;
                                    }
                                } else {
                                    BigInteger temp = (BigInteger) members.get("bytesReceived");
                                    if (temp != null) {
                                        lastBitRate = temp.longValue() - lastMineBytesReceived.longValue();
                                        lastMineBytesReceived = temp;
                                    }
                                }

                                // The cast unboxes, so a missing frame counter throws a
                                // NullPointerException; the rest of this entry, including loss, is
                                // then skipped.
                                long currentFrame = isSend ? (long) members.get("framesEncoded") : (long) members.get("framesDecoded");
                                long lastFrameTmp = isSend ? lastMineFrameEncoded : lastMineFrameDecoded;
                                // For example, 150 new frames over a 5 second interval give 150 *
                                // 1000 / 5000 = 30 frames per second; integer division drops any
                                // fraction.
                                lastFrameRate = (currentFrame - lastFrameTmp) * 1000 / interval;
                                if (isSend) {
                                    lastMineFrameEncoded = currentFrame;
                                } else {
                                    lastMineFrameDecoded = currentFrame;
                                }

                                // Loss is estimated from NACKs per packet sent, and only when both
                                // counters are present; otherwise fractionLost stays 0.
                                if (members.get("nackCount") != null && members.get("packetsSent") != null) {
                                    long currentNackCount = 0;
                                    long currentPacketsSent = 0;
                                    try {
                                        // If parsing fails, both current values stay 0 and are
                                        // still used below, which would make the next reading look
                                        // like a first sample.
                                        currentNackCount = Long.valueOf(members.get("nackCount").toString());//未收到回复丢包（还未重传）
                                        currentPacketsSent = Long.valueOf(members.get("packetsSent").toString());//本轮发送
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debugInfo("解析丢包失败：" + e.getMessage());
                                    }
                                    // Both baselines at zero mean no earlier sample, so this
                                    // reading becomes the baseline and the reported loss is 0.
                                    if (lastMineNackCount == 0 && lastMinePacketsSent == 0) {
                                        LogUtils.debugInfo("第一次给video lost赋值");
                                        lastMineNackCount = currentNackCount;
                                        lastMinePacketsSent = currentPacketsSent;
                                        fractionLost = 0;//第一次为0
                                    } else {
                                        // An unchanged NACK count means no new loss. If the count
                                        // changed but packetsSent did not grow, fractionLost keeps
                                        // its initial 0. Either way the baselines move to the
                                        // current values.
                                        if (lastMineNackCount != currentNackCount) {
                                            //上次与本轮值有差异，认为有丢包
                                            if (lastMinePacketsSent < currentPacketsSent) {
                                                if (currentNackCount - lastMineNackCount > 0) {
                                                    // NACKs 10 to 16 while packets go from 2000 to 2300
                                                    // give 6 / 300 = 0.02.
                                                    fractionLost = (double) (currentNackCount - lastMineNackCount) / (currentPacketsSent - lastMinePacketsSent);
                                                } else {
                                                    fractionLost = 0.0;
                                                }
                                            }
                                        } else {
                                            fractionLost = 0.0;
                                        }
                                        lastMineNackCount = currentNackCount;
                                        lastMinePacketsSent = currentPacketsSent;
                                    }
                                    //确保在0~1之间
                                    if (fractionLost < 0) {
                                        fractionLost = 0.0;
                                    } else if (fractionLost > 1d) {
                                        fractionLost = 1.0;
                                    }
                                    try {
                                        // If formatting throws, the clamped but unformatted value
                                        // is kept.
                                        fractionLost = NumberUtil.formatDouble(fractionLost);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Audio entries only yield a codec id and a byte delta. audioBytesSent
                            // holds the delta for both directions: bytes sent when isSend is true,
                            // bytes received otherwise.
                            if (members != null && "audio".equals(members.get("mediaType"))) {
                                remoteUserAudioCodecId = (String) members.get("codecId");
                                if (isSend) {
                                    BigInteger temp = (BigInteger) members.get("bytesSent");
                                    if (temp != null) {
                                        // Uses lastAudioBytesSended, declared beside
                                        // getAvailableBitrate. The first call again yields the
                                        // full cumulative total.
                                        audioBytesSent = temp.longValue() - lastAudioBytesSended.longValue();
                                        lastAudioBytesSended = temp;
                                    }
                                } else {
                                    BigInteger temp = (BigInteger) members.get("bytesReceived");
                                    if (temp != null) {
                                        audioBytesSent = temp.longValue() - lastAudioBytesReceived.longValue();
                                        lastAudioBytesReceived = temp;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (next.getType().equals("track")) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            if (members != null && members.get("kind").equals("video")) {
                                // The value must be a Long for this cast; an Integer or other type
                                // throws, and the resolution then stays at 0.
                                currentFrameX = (long) (members.get("frameWidth") == null ? BigInteger.valueOf(0).longValue() : members.get("frameWidth"));
                                currentFrameY = (long) (members.get("frameHeight") == null ? BigInteger.valueOf(0).longValue() : members.get("frameHeight"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("candidate-pair".equals(next.getType())) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            if (members != null) {
                                if (members.get("currentRoundTripTime") == null) {
                                    // Pairs without a round-trip time are passed over, which
                                    // leaves any earlier value in place.
                                    continue;
                                } else {
                                    try {
                                        double temp = Double.valueOf(members.get("currentRoundTripTime").toString());
                                        allRoundTripTime = (int) (temp * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            try {
                String remoteUserCodec = "";
                // The codec lookup is guarded against a missing id, entry or member map; in those
                // cases the codec name stays the empty string.
                if (remoteUserCodecId != null && reportData.getStatsMap().get(remoteUserCodecId) != null
                        && reportData.getStatsMap().get(remoteUserCodecId).getMembers() != null) {
                    remoteUserCodec = (String) reportData.getStatsMap().get(remoteUserCodecId).getMembers().get("mimeType");
                    // Strips the "video/" prefix, so "video/VP8" becomes "VP8". A mime type
                    // without the prefix is kept unchanged.
                    remoteUserCodec = (remoteUserCodec != null && remoteUserCodec.contains("video/")) ? remoteUserCodec.replace("video/", "") : remoteUserCodec;
                }
                // For example, 1280x720 yields "1280x720" with a shorter side of 720. 250,000
                // bytes over 5000 ms give 250000 * 8 / 5000 = 400, so "400 Kb/s". The last
                // argument is 0.0 because this path computes no jitter-buffer delay.
                videoStats = new VideoStats(remoteUserCodec, currentFrameX + "x" + currentFrameY, currentFrameX < currentFrameY ? currentFrameX : currentFrameY,
                        lastBitRate * 8 / interval + " Kb/s", String.valueOf(lastFrameRate), String.valueOf(allRoundTripTime), fractionLost, 0.0);
                String remoteUserAudioCodec = "";
                if (remoteUserAudioCodecId != null && reportData.getStatsMap().get(remoteUserAudioCodecId) != null
                        && reportData.getStatsMap().get(remoteUserAudioCodecId).getMembers() != null) {
                    remoteUserAudioCodec = (String) reportData.getStatsMap().get(remoteUserAudioCodecId).getMembers().get("mimeType");
                    // Same prefix rule for audio, so "audio/opus" becomes "opus".
                    remoteUserAudioCodec = (remoteUserAudioCodec != null && remoteUserAudioCodec.contains("audio/")) ? remoteUserAudioCodec.replace("audio/", "") : remoteUserAudioCodec;
                }
                // The audio part reports only codec, bitrate and round-trip time; its last two
                // values are fixed at 0.0.
                audioStats = new AudioStats(remoteUserAudioCodec, audioBytesSent * 8 / interval + " Kb/s", String.valueOf(allRoundTripTime), 0.0, 0.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the block above threw, one or both parts are null inside a non-null MediaStats,
            // so callers must check each part.
            return new MediaStats(audioStats, videoStats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Baselines kept apart from the publish ones, so the share stream's counters never become
     * deltas against the camera stream's.
     */
    private BigInteger lastShareBytesSent;
    private Long lastShareFrameEncoded;
    private BigInteger lastShareBytesReceived;
    private Long lastShareFrameDecoded;
    private long lastShareNackCount;
    private long lastSharePacketsSent;
    /**
     * Computes the same video figures as the video branch of getUpdateMediaStats, but for the
     * share stream and with the share baselines. It ignores audio entries, and it returns null for
     * a null report or if building the result throws.
     */
    private VideoStats getShareUpdateStats(RTCStatsReport reportData, boolean isSend, int statInterval) {
        if (reportData == null || reportData.getStatsMap() == null) {
            return null;
        }
        String remoteUserCodecId = null;
        long lastBitRate = 0;
        double fractionLost = 0;
        long lastFrameRate = 0;
        long currentFrameX = 0;//记录分辨率x维度
        long currentFrameY = 0;//记录分辨率y维度
        try {
            // Milliseconds, used both for the frame rate and for the bytes-to-kilobits conversion.
            int interval = statInterval * 1000;
            Iterator<RTCStats> iterator = reportData.getStatsMap().values().iterator();
            int allRoundTripTime = 0;
            while (iterator.hasNext()) {
                RTCStats next = iterator.next();
                if (!TextUtils.isEmpty(next.getType())) {
                    // Only the video rtp entry of the chosen direction counts; audio rtp entries
                    // on the share connection are passed over.
                    if (next.getType().equals(isSend ? "outbound-rtp" : "inbound-rtp")) {
                        Map<String, Object> members = next.getMembers();
                        try {
                            if (members != null && "video".equals(members.get("mediaType"))) {
                                remoteUserCodecId = (String) members.get("codecId");
                                if (isSend) {
                                    BigInteger temp = (BigInteger) members.get("bytesSent");
                                    if (temp != null) {
                                        // The first call after construction measures against 0, so
                                        // it reports the whole cumulative byte count as one
                                        // interval.
                                        lastBitRate = temp.longValue() - lastShareBytesSent.longValue();
                                        lastShareBytesSent = temp;
                                    }
                                } else {
                                    BigInteger temp = (BigInteger) members.get("bytesReceived");
                                    if (temp != null) {
                                        lastBitRate = temp.longValue() - lastShareBytesReceived.longValue();
                                        lastShareBytesReceived = temp;
                                    }
                                }
                                // Same unboxing rule as the publish path: a missing frame counter
                                // throws, and the loss computation for this entry is skipped.
                                long currentFrame = isSend ? (long) members.get("framesEncoded") : (long) members.get("framesDecoded");
                                long lastFrameTmp = isSend ? lastShareFrameEncoded : lastShareFrameDecoded;
                                // For example, 75 new frames over 5000 ms give 15 frames per
                                // second.
                                lastFrameRate = (currentFrame - lastFrameTmp) * 1000 / interval;
                                if (isSend) {
                                    lastShareFrameEncoded = currentFrame;
                                } else {
                                    lastShareFrameDecoded = currentFrame;
                                }
                                if (members.get("nackCount") != null && members.get("packetsSent") != null) {
                                    long currentNackCount = 0;
                                    long currentPacketsSent = 0;
                                    try {
                                        currentNackCount = Long.valueOf(members.get("nackCount").toString());//未收到回复丢包（还未重传）
                                        currentPacketsSent = Long.valueOf(members.get("packetsSent").toString());//本轮发送
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debugInfo("getShareUpdateStats:解析丢包失败：" + e.getMessage());
                                    }
                                    // The first reading only sets the NACK baselines, and the
                                    // reported loss is 0.
                                    if (lastShareNackCount == 0 && lastSharePacketsSent == 0) {
                                        lastShareNackCount = currentNackCount;
                                        lastSharePacketsSent = currentPacketsSent;
                                        fractionLost = 0;//第一次为0
                                    } else {
                                        // Loss is counted only when both NACKs and packets sent
                                        // have grown since the last reading. For example, 4 new
                                        // NACKs over 400 new packets give 0.01.
                                        if (lastShareNackCount != currentNackCount) {
                                            //上次与本轮值有差异，认为有丢包
                                            if (lastSharePacketsSent < currentPacketsSent) {
                                                if (currentNackCount - lastShareNackCount > 0) {
                                                    fractionLost = (double) (currentNackCount - lastShareNackCount) / (currentPacketsSent - lastSharePacketsSent);
                                                } else {
                                                    fractionLost = 0.0;
                                                }
                                            }
                                        } else {
                                            fractionLost = 0.0;
                                        }
                                        lastShareNackCount = currentNackCount;
                                        lastSharePacketsSent = currentPacketsSent;
                                    }
                                    //确保在0~1之间
                                    if (fractionLost < 0) {
                                        fractionLost = 0.0;
                                    } else if (fractionLost > 1d) {
                                        fractionLost = 1.0;
                                    }
                                    try {
                                        fractionLost = NumberUtil.formatDouble(fractionLost);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (next.getType().equals("track")) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            // Same resolution rule as the publish path: a non-Long size leaves 0,
                            // and the last video track in iteration order wins.
                            if (members != null && members.get("kind").equals("video")) {
                                currentFrameX = (long) (members.get("frameWidth") == null ? BigInteger.valueOf(0).longValue() : members.get("frameWidth"));
                                currentFrameY = (long) (members.get("frameHeight") == null ? BigInteger.valueOf(0).longValue() : members.get("frameHeight"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("candidate-pair".equals(next.getType())) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            if (members != null) {
                                // Only the last candidate pair with a round-trip time sets
                                // allRoundTripTime, converted from seconds to milliseconds.
                                if (members.get("currentRoundTripTime") == null) {
                                    continue;
                                } else {
                                    try {
                                        double temp = Double.valueOf(members.get("currentRoundTripTime").toString());
                                        allRoundTripTime = (int) (temp * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Stays empty when the codec id or its entry is missing, so the result then carries an
            // empty codec name.
            String remoteUserCodec = "";
            try {
                if (remoteUserCodecId != null && reportData.getStatsMap().get(remoteUserCodecId) != null
                        && reportData.getStatsMap().get(remoteUserCodecId).getMembers() != null) {
                    remoteUserCodec = (String) reportData.getStatsMap().get(remoteUserCodecId).getMembers().get("mimeType");
                    remoteUserCodec = (remoteUserCodec != null && remoteUserCodec.contains("video/")) ? remoteUserCodec.replace("video/", "") : remoteUserCodec;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kilobits per second are computed as bytes * 8 / ms. For example, 125,000 bytes over
            // 5000 ms give 200, so "200 Kb/s". The shorter side is the smaller of width and
            // height.
            VideoStats videoStats = new VideoStats(remoteUserCodec, currentFrameX + "x" + currentFrameY, currentFrameX < currentFrameY ? currentFrameX : currentFrameY,
                    lastBitRate * 8 / interval + " Kb/s", String.valueOf(lastFrameRate), String.valueOf(allRoundTripTime), fractionLost, 0.0);

            return videoStats;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //用于计算远端视频统计的变量
    private BigInteger lastBytesSent;
    /**
     * Frame and byte snapshots from the previous remote report. With isSend false, the received
     * and decoded counters are the ones updated.
     */
    private Long lastFrameEncoded;
    private BigInteger lastBytesReceived;
    private Long lastFrameDecoded;
    /**
     * Loss baselines from packetsLost and packetsReceived. Both at 0 mark the next reading as the
     * first sample.
     */
    private Long lastPacketsReceived;
    private Long lastPacketsLost;

    private double lastJitterBufferDelay;//用于缓存上次延迟
    private double lastJitterBufferEmittedCount;//用于缓存上次延迟发送的帧

    //用于计算远端视频统计的方法
    private VideoStats getRemoteVideoStats(RTCStatsReport reportData, boolean isSend, int statInterval) {
        if (reportData == null || reportData.getStatsMap() == null) {
            return null;
        }
        String remoteUserCodecId = null;//视频订阅编码id
        long lastBitRate = 0;
        double fractionLost = 0;
        long lastFrameRate = 0;
        double delay = 0;//网络抖动及延迟后转化后的值
        long currentFrameX = 0;//记录分辨率x维度
        long currentFrameY = 0;//记录分辨率y维度
        try {
            // In milliseconds; the bitrate below divides bytes by this value before multiplying by
            // 8.
            int interval = statInterval * 1000;//统计间隔（毫秒）
            Iterator<RTCStats> iterator = reportData.getStatsMap().values().iterator();
            int allRoundTripTime = 0;
            while (iterator.hasNext()) {
                RTCStats next = iterator.next();
                if (!TextUtils.isEmpty(next.getType())) {
                    if (next.getType().equals(isSend ? "outbound-rtp" : "inbound-rtp")) {
                        Map<String, Object> members = next.getMembers();
                        try {
                            if (members != null) {
                                if ("video".equals(members.get("mediaType"))) {
                                    remoteUserCodecId = (String) members.get("codecId");
                                    if (isSend) {//发送端，上行带宽
                                        BigInteger temp = (BigInteger) members.get("bytesSent");
                                        if (temp != null) {
                                            lastBitRate = temp.longValue() - lastBytesSent.longValue();
                                            lastBytesSent = temp;
                                        }
                                    } else {//接收端，下行带宽
                                        BigInteger temp = (BigInteger) members.get("bytesReceived");
                                        if (temp != null) {
                                            lastBitRate = temp.longValue() - lastBytesReceived.longValue();
                                            lastBytesReceived = temp;
                                        }
                                        // Loss is computed only when both packet counters are
                                        // present; otherwise the log line is written and
                                        // fractionLost stays 0.
                                        if (members.get("packetsLost") == null || members.get("packetsReceived") == null) {
                                            LogUtils.debugInfo("----------》进入了计算丢包率,丢包率是空的");
                                        } else {
                                            long currentPacketsLost = 0;
                                            long currentPacketsReceived = 0;
                                            try {
                                                currentPacketsLost = Long.valueOf(members.get("packetsLost").toString());//丢包
                                                currentPacketsReceived = Long.valueOf(members.get("packetsReceived").toString());//本轮接收
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                LogUtils.debugInfo("解析丢包失败：" + e.getMessage());
                                            }
                                            // The first reading sets the baselines and reports 0.
                                            if (lastPacketsLost == 0 && lastPacketsReceived == 0) {
                                                LogUtils.debugInfo("第一次给lsot赋值");
                                                lastPacketsLost = currentPacketsLost;
                                                lastPacketsReceived = currentPacketsReceived;
                                                fractionLost = 0;//第一次为0
                                            } else if (lastPacketsLost == currentPacketsLost) {
                                                fractionLost = 0.0;
                                                lastPacketsReceived = currentPacketsReceived;
                                            } else if (lastPacketsLost < currentPacketsLost) {//有新的丢包进来
                                                if (currentPacketsReceived - lastPacketsReceived > 0) {
                                                    fractionLost = (double) (currentPacketsLost - lastPacketsLost) / (currentPacketsReceived - lastPacketsReceived);
                                                } else {
                                                    fractionLost = 1.0;
                                                }
                                                lastPacketsLost = currentPacketsLost;
                                                lastPacketsReceived = currentPacketsReceived;
                                            }
                                            //确保在0~1之间
                                            if (fractionLost < 0) {
                                                fractionLost = 0.0;
                                            } else if (fractionLost > 1d) {
                                                fractionLost = 1.0;
                                            }
                                            // Formatting is not wrapped here, so an exception from
                                            // it reaches the entry's catch and skips the
                                            // frame-rate step that follows.
                                            fractionLost = NumberUtil.formatDouble(fractionLost);
                                        }
                                    }
                                    // Unboxing cast, so this entry's frame rate is only computed
                                    // when the decoded (or encoded) counter is present.
                                    long currentFrame = isSend ? (long) members.get("framesEncoded") : (long) members.get("framesDecoded");
                                    long lastFrameTmp = isSend ? lastFrameEncoded : lastFrameDecoded;
                                    lastFrameRate = (currentFrame - lastFrameTmp) * 1000 / interval;
                                    if (isSend) {//发送（我向远端发送音视频）
                                        lastFrameEncoded = currentFrame;
                                    } else {//接收(远端向我发送音视频)
                                        lastFrameDecoded = currentFrame;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    } else if ("track".equals(next.getType())) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            if (members != null) {
                                // Non-video tracks are skipped. A track without "kind" throws and
                                // is caught, which also skips it.
                                if (!members.get("kind").equals("video")) {
                                    continue;
                                }
                                currentFrameX = (long) (members.get("frameWidth") == null ? BigInteger.valueOf(0).longValue() : members.get("frameWidth"));
                                currentFrameY = (long) (members.get("frameHeight") == null ? BigInteger.valueOf(0).longValue() : members.get("frameHeight"));
                                // Resolution is recorded before these checks, so a video track
                                // missing either jitter member still supplies width and height.
                                if (members.get("jitterBufferDelay") == null) {
                                    LogUtils.debugInfo("getUpdateStats----------》进入了计算网络抖动,抖动是空的");
                                    continue;
                                } else {
                                    if (members.get("jitterBufferEmittedCount") == null) {
                                        LogUtils.debugInfo("getUpdateStats----------》进入了计算网络抖动,抖动是空的");
                                        continue;
                                    }
                                }

                                double jitterBufferDelay = 0;//当前的延迟
                                double currentEmittedFrameCount = 0;//当前的发送的帧
                                try {
                                    // Both members are parsed through toString, so any numeric
                                    // type works. If parsing fails, both values stay 0 and are
                                    // then compared as a real sample.
                                    jitterBufferDelay = Double.valueOf(members.get("jitterBufferDelay").toString());
                                    currentEmittedFrameCount = Double.valueOf(members.get("jitterBufferEmittedCount").toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.debugInfo("解析抖动数据：" + e.getMessage());
                                }
                                // With no earlier sample, this one becomes the baseline and the
                                // delay is reported as 0.
                                if (lastJitterBufferDelay == 0 && lastJitterBufferEmittedCount == 0) {
                                    LogUtils.debugInfo("第一次给video lost赋值");
                                    lastJitterBufferDelay = jitterBufferDelay;//第一次保存视频延迟
                                    lastJitterBufferEmittedCount = currentEmittedFrameCount;//保存上次延迟发送的帧(用于计算)
                                    delay = 0;//第一次为0
                                } else {
                                    // jitterBufferDelay is a cumulative time in seconds. If it
                                    // grows from 12.0 to 12.6 while the emitted count goes from
                                    // 1000 to 1030, the delay is 0.6 * 1000 / 30 = 20 ms per
                                    // frame. If the emitted count did not grow, delay keeps its
                                    // initial 0.
                                    if (lastJitterBufferDelay != jitterBufferDelay) {
                                        if (lastJitterBufferEmittedCount < currentEmittedFrameCount) {
                                            if (jitterBufferDelay - lastJitterBufferDelay > 0) {
                                                //计算延迟为正（时间都转化为ms）
                                                delay = (jitterBufferDelay - lastJitterBufferDelay) * 1000 / (currentEmittedFrameCount - lastJitterBufferEmittedCount);
                                            } else {
                                                delay = 0.0;
                                            }
                                        }
                                    } else {
                                        delay = 0.0;
                                    }
                                    //重置本轮
                                    lastJitterBufferDelay = jitterBufferDelay;
                                    lastJitterBufferEmittedCount = currentEmittedFrameCount;
                                }
                                try {
                                    // A formatting failure keeps the unformatted delay.
                                    delay = NumberUtil.formatDouble(delay);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("candidate-pair".equals(next.getType())) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            // Round-trip time comes from the last candidate pair that has one, in
                            // whole milliseconds.
                            if (members != null) {
                                if (members.get("currentRoundTripTime") == null) {
                                    continue;
                                } else {
                                    try {
                                        double temp = Double.valueOf(members.get("currentRoundTripTime").toString());
                                        allRoundTripTime = (int) (temp * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // An unresolved codec id leaves the empty string.
            String remoteUserCodec = "";
            try {
                if (remoteUserCodecId != null && reportData.getStatsMap().get(remoteUserCodecId) != null
                        && reportData.getStatsMap().get(remoteUserCodecId).getMembers() != null) {
                    remoteUserCodec = (String) reportData.getStatsMap().get(remoteUserCodecId).getMembers().get("mimeType");
                    remoteUserCodec = (remoteUserCodec != null && remoteUserCodec.contains("video/")) ? remoteUserCodec.replace("video/", "") : remoteUserCodec;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //帧率上限30
            if (lastFrameRate > 30) {
                lastFrameRate = 30;
            }
            if (fractionLost < 0) {
                fractionLost = 0;
            }
            // Divides bytes by milliseconds before multiplying by 8, so the rate is truncated to
            // whole bytes per ms. 250,000 bytes over 5000 ms give 50 * 8 = 400, while 9,999 bytes
            // give 1 * 8 = 8.
            long bitRate = lastBitRate / interval;
            // A negative delta, which happens when the received counter is smaller than the
            // baseline, is reported as 0.
            if (bitRate < 0) {
                bitRate = 0;
            }

            // Unlike the publish and share paths, the last argument here carries the computed
            // jitter-buffer delay.
            VideoStats videoStats = new VideoStats(remoteUserCodec, currentFrameX + "x" + currentFrameY, currentFrameX < currentFrameY ? currentFrameX : currentFrameY,
                    bitRate * 8 + " Kb/s", String.valueOf(lastFrameRate), String.valueOf(allRoundTripTime), fractionLost, delay);

            return videoStats;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Baselines for the mixed audio subscription, separate from the publish stream's audio byte
     * counters.
     */
    private BigInteger lastMixAudioBytesReceived;
    private Long lastMixPacketsLost;
    private Long lastMixPacketsReceived;
    /**
     * Parses the inbound audio entry of the mixed stream: byte delta for the bitrate, loss as new
     * losses over new losses plus new received, and jitter converted to milliseconds. Round-trip
     * time comes from candidate pairs. Negative bitrate, loss and round-trip values are reported
     * as 0. Returns null for a null report or if building the result throws.
     */
    private AudioStats getUpdateStats(RTCStatsReport reportData, int statInterval) {
        if (reportData == null || reportData.getStatsMap() == null) {
            return null;
        }
        String remoteUserAudioCodecId = null;
        long audioBytesReceived = 0;
        double fractionLost = 0;
        double jitter = 0;
        try {
            int interval = statInterval * 1000;
            Iterator<RTCStats> iterator = reportData.getStatsMap().values().iterator();
            int allRoundTripTime = 0;
            while (iterator.hasNext()) {
                RTCStats next = iterator.next();
                if (!TextUtils.isEmpty(next.getType())) {
                    if ("inbound-rtp".equals(next.getType())) {
                        Map<String, Object> members = next.getMembers();
                        try {
                            if (members != null && "audio".equals(members.get("mediaType"))) {
                                remoteUserAudioCodecId = (String) members.get("codecId");
                                BigInteger temp = (BigInteger) members.get("bytesReceived");
                                // The extra null check on the baseline means a missing baseline
                                // leaves the delta at 0 and the baseline unset.
                                if (temp != null && lastMixAudioBytesReceived != null) {
                                    audioBytesReceived = temp.longValue() - lastMixAudioBytesReceived.longValue();
                                    lastMixAudioBytesReceived = temp;
                                }
                                if (members.get("packetsLost") == null || members.get("packetsReceived") == null) {
                                    LogUtils.debugInfo("----------》进入了计算丢包率,丢包率是空的");
                                } else {
                                    long currentPacketsLost = 0;
                                    long currentPacketsReceived = 0;
                                    try {
                                        currentPacketsLost = Long.valueOf(members.get("packetsLost").toString());//丢包
                                        currentPacketsReceived = Long.valueOf(members.get("packetsReceived").toString());//本轮接收
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.debugInfo("解析丢包失败：" + e.getMessage());
                                    }
                                    // The boxed baselines unbox here. Both at 0 mark the first
                                    // reading, which only stores the counters and reports 0.
                                    if (lastMixPacketsLost == 0 && lastMixPacketsReceived == 0) {
                                        LogUtils.debugInfo("第一次给lsot赋值");
                                        lastMixPacketsLost = currentPacketsLost;
                                        lastMixPacketsReceived = currentPacketsReceived;
                                        fractionLost = 0;//第一次为0
                                    } else if (lastMixPacketsLost != currentPacketsLost) {//有新的丢包进来
                                        if (lastMixPacketsLost < currentPacketsLost) {
                                            //丢包率==丢包/（丢包+收包）
                                            if (currentPacketsReceived - lastMixPacketsReceived > 0) {
                                                // Here the denominator includes the lost packets. If
                                                // lost goes from 10 to 14 and received from 1000 to
                                                // 1196, the loss is 4 / (196 + 4) = 0.02. New losses
                                                // with no new packets received count as 1.0.
                                                fractionLost = ((double) (currentPacketsLost - lastMixPacketsLost)) / (currentPacketsReceived - lastMixPacketsReceived + (currentPacketsLost - lastMixPacketsLost));
                                            } else {
                                                fractionLost = 1.0;
                                            }
                                            lastMixPacketsLost = currentPacketsLost;
                                            lastMixPacketsReceived = currentPacketsReceived;

                                        }
                                    } else {
                                        // No new losses: the reported loss is 0, and only the
                                        // received baseline moves forward.
                                        fractionLost = 0.0;
                                        lastMixPacketsReceived = currentPacketsReceived;
                                    }
                                    //确保在0~1之间
                                    if (fractionLost < 0) {
                                        fractionLost = 0.0;
                                    } else if (fractionLost > 1d) {
                                        fractionLost = 1.0;
                                    }
                                    // Not separately caught, so a formatting failure skips the
                                    // jitter step below for this entry.
                                    fractionLost = NumberUtil.formatDouble(fractionLost);
                                }
                                if (members.get("jitter") != null) {
                                    // jitter is reported in seconds and shown in milliseconds. For
                                    // example, 0.012 becomes 12.0 before formatting.
                                    jitter = Double.valueOf(members.get("jitter").toString());//抖动
                                    //转换为ms
                                    jitter = jitter * 1000d;
                                    jitter = NumberUtil.formatDouble(jitter);;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("candidate-pair".equals(next.getType())) {
                        try {
                            Map<String, Object> members = next.getMembers();
                            if (members != null) {
                                if (members.get("currentRoundTripTime") == null) {
                                    // Pairs without a round-trip time are passed over.
                                    continue;
                                } else {
                                    try {
                                        double temp = Double.valueOf(members.get("currentRoundTripTime").toString());
                                        allRoundTripTime = (int) (temp * 1000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
            // Stays empty when the codec id, its entry or its member map is missing, otherwise it
            // holds the mime type without the "audio/" prefix.
            String remoteUserAudioCodec = "";
            try {
                if (remoteUserAudioCodecId != null && reportData.getStatsMap().get(remoteUserAudioCodecId) != null
                        && reportData.getStatsMap().get(remoteUserAudioCodecId).getMembers() != null) {
                    remoteUserAudioCodec = (String) reportData.getStatsMap().get(remoteUserAudioCodecId).getMembers().get("mimeType");
                    remoteUserAudioCodec = (remoteUserAudioCodec != null && remoteUserAudioCodec.contains("audio/")) ? remoteUserAudioCodec.replace("audio/", "") : remoteUserAudioCodec;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Bytes per millisecond first, then times 8 for kilobits per second. For example,
            // 40,000 bytes over 5000 ms give 8 * 8 = 64, so "64 Kb/s".
            long audioBitRate = audioBytesReceived / interval;
            if (audioBitRate < 0) {
                audioBitRate = 0;
            }
            if (fractionLost < 0) {
                fractionLost = 0;
            }
            // Guards the round-trip value, which is an int of milliseconds truncated from the
            // seconds reported by the pair.
            if (allRoundTripTime < 0) {
                allRoundTripTime = 0;
            }
            // Argument order is codec, bitrate text, round-trip time in milliseconds, loss
            // fraction and jitter in milliseconds; putStatusToMap later reads the bitrate, jitter,
            // loss and round-trip time from it.
            return new AudioStats(remoteUserAudioCodec, audioBitRate * 8 + " Kb/s", String.valueOf(allRoundTripTime), fractionLost, jitter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}

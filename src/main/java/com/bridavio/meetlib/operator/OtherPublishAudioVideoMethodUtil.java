/*
 * Keeps the local user's own conference stream: it builds a video capturer and a local stream,
 * publishes them through the conference client, and turns audio or video on and off for that
 * stream. A toggle either mutes or unmutes the existing publication, goes through HTTP for a PSTN
 * leg, or tears everything down with unPublishVideoBySecondPublish and republishes through
 * startAudioOrVideo. Teardown-and-republish work runs on ThreadPoolUtil under the "release_name"
 * group. The capturer, stream, publication, profile fields and the inherited isOpenAudio,
 * isOpenVideo and isDisconnectMyAudio flags are shared by all these paths. isPublishAudioVideoing
 * marks a publish in flight and makes the toggle methods refuse to run. getStats turns cumulative
 * WebRTC counters into per-interval rates, keeping the last counter values in fields between
 * calls.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaCodecs;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.RemoteStream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.base.VideoCodecParameters;
import com.bridavio.base.VideoEncodingParameters;
import com.bridavio.conference.Participant;
import com.bridavio.conference.Publication;
import com.bridavio.conference.PublishOptions;
import com.bridavio.meetlib.callback.EncodedVideoSender;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.PushVideoFileCallBack;
import com.bridavio.meetlib.callback.RawVideoSender;
import com.bridavio.meetlib.callback.TextureVideoSender;
import com.bridavio.meetlib.capturer.EncodedVideoCapturer;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.capturer.KtyVideoCapturer;
import com.bridavio.meetlib.capturer.RawVideoCapturer;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.capturer.TextureVideoCapturer;
import com.bridavio.meetlib.codec.MaxBitrateUtil;
import com.bridavio.meetlib.codec.VideoEncodingUtil;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.PublishRequestBean;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.AccessNodeUtil;
import com.bridavio.meetlib.util.CameraUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MicUtil;

import app.task.core.ThreadPoolUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

/**
 * 自己推流的相关操作
 */
class OtherPublishAudioVideoMethodUtil extends BaseAudioVideoUtil {
    /**
     * Stream currently handed to the conference client. It is created in startAudioOrVideo or
     * disconnectMyAudio and disposed and nulled by both unpublish methods; startAudioOrVideo
     * reuses it when it is non-null.
     */
    private KtyLocalStream localStream;
    /**
     * Frame source of localStream. startAudioOrVideo creates a new one only when this is null, so
     * a teardown must null it for a different capturer kind or size to take effect.
     */
    private VideoCapturer localCapturer;
    /**
     * currentVideoProfileType is the profile startAudioOrVideo last published with, defaulted to
     * Standard when null; videoProfileType is the profile last passed to publishAudioVideoByParam,
     * which some reopen paths publish with instead.
     */
    private VideoContants.VideoProfileType currentVideoProfileType, videoProfileType;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OtherPublishAudioVideoMethodUtil audioVideoUtil;
    private Context mContext;
    private boolean isCameraFront;
    private int currentRequestCode;
    private boolean isSharing;
    /**
     * Set before an asynchronous publish starts. It is cleared on every publish failure and when
     * addAudioToCommon finishes; while it is set, openAudio, openVideo, closeAudio and closeVideo
     * fail with 6018.
     */
    private boolean isPublishAudioVideoing;//正在推流标志
    private boolean isLandscapeByShare;
    private Publication publication;
    /**
     * Group name passed to ThreadPoolUtil.executeByGroup for every teardown-and-republish task in
     * this class.
     */
    private final static String releaseGroupName = "release_name";
    /**
     * publishAudioVideoByParam and startAudioOrVideo test these three flags in the order encoded,
     * texture, raw, so if more than one is set, the first one wins; if none is set, a camera
     * capturer is used.
     */
    private boolean isEncodedVideo; //是否是经过编码后的视频
    private boolean isTextureVideo; //是否是texture类型的视频
    private boolean isRawVideo; //是否是raw类型的视频
    private StreamSender streamSender;
    /**
     * Previous cumulative bytesSent. getUpdateStats subtracts it to get the bytes of the last
     * interval; starting at zero, the first call measures everything sent since the publish began.
     */
    private BigInteger lastBytesSent = BigInteger.valueOf(0);
    private Long lastFrameEncoded = 0L;
    /**
     * Same as lastBytesSent, but for the receive side, used when getUpdateStats runs with isPush
     * false.
     */
    private BigInteger lastBytesReceived = BigInteger.valueOf(0);
    private Long lastFrameDecoded = 0L;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private OtherPublishAudioVideoMethodUtil() {
    }

    /**
     * Double-checked locking. release() nulls audioVideoUtil, so the next call builds a fresh
     * instance whose fields all start at their defaults.
     */
    public static OtherPublishAudioVideoMethodUtil getInstance() {
        if (audioVideoUtil == null) {
            synchronized (OtherPublishAudioVideoMethodUtil.class) {
                if (audioVideoUtil == null) {
                    audioVideoUtil = new OtherPublishAudioVideoMethodUtil();
                }
            }
        }
        return audioVideoUtil;
    }

    /**
     * Returns false when the context, its resources or its configuration is missing, for example
     * before publishAudioVideoByParam has stored mContext. The result is sent to other
     * participants as the stream's "isLandscape" attribute.
     */
    private boolean isLandscape(Context context) {
        if (context != null && context.getResources() != null) {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            if (mConfiguration != null) {
                int ori = mConfiguration.orientation; //获取屏幕方向
                return ori == Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return false;
    }

    /**
     * 主动关闭音频
     */
    void closeAudio(final MeetCallBack<Void> meetActionCallBack) {
        // Fails fast with 6018 when the conference is not connected, or while a publish is in
        // flight, so that it cannot race with a republish.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (isPublishAudioVideoing) {
            meetActionCallBack.onFailed(6018, "正在推送视频中，不能关闭视频");
            return;
        }
        // The local audio track is disabled first. After that, exactly one path reports the
        // result: the PSTN HTTP update, a publication mute, or a full republish.
        if (localStream != null) {
            localStream.disableAudio();
        }
        MeetPersonBean myPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        // A user joined by phone has a PSTN stream id, and that leg is muted over HTTP instead of
        // through the publication.
        if (myPersonBean != null && !TextUtils.isEmpty(myPersonBean.getPstnStreamId())) {
            updateMinePstnAudioStatusByHttp(myPersonBean.getId(), myPersonBean.getPstnStreamId(), true, meetActionCallBack);
            return;
        }
        RemoteStream myRemoteStreamToAudioOrVideo = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
        if (myRemoteStreamToAudioOrVideo == null) {
            LogUtils.debugErrorInfo("关闭自己的音频--->我的流为空");
        }
        Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
        // When both the own remote stream and the own participant id are known, the existing
        // publication is muted in place, which avoids a republish.
        if (myRemoteStreamToAudioOrVideo != null && !TextUtils.isEmpty(myRemoteStreamToAudioOrVideo.id()) && mySelfInfo != null && !TextUtils.isEmpty(mySelfInfo.id)) {
            LogUtils.debugErrorInfo("关闭自己的音频");
            updateMineAudioStatusBySocket(mySelfInfo.id, myRemoteStreamToAudioOrVideo.id(), true, meetActionCallBack);
            return;
        }
        // Fallback: stop the current publication and publish again with audio off, keeping the
        // video flag, camera facing and currentVideoProfileType so that the picture does not
        // change.
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                if (publication != null) {//先停止原来的推流
                    unPublishVideoBySecondPublish();
                }
                isOpenAudio = false;
                startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
            }
        }, releaseGroupName);
    }

    /**
     * 主动关闭视频
     */
    void closeVideo(final MeetCallBack<Void> meetActionCallBack) {
        // Same guards as closeAudio. Capture is stopped even when the later mute fails, so the
        // camera is released either way.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (isPublishAudioVideoing) {
            meetActionCallBack.onFailed(6018, "正在推送中，不能在closevideo");
            return;
        }
        if (localStream != null) {
            localStream.disableVideo();
        }
        // stopCapture may throw. The exception is only logged so that the status update below
        // still runs.
        try {
            if (localCapturer != null) {
                localCapturer.stopCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debugErrorInfo("关闭自己的视频");
        RemoteStream myRemoteStreamToAudioOrVideo = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
        // When the own stream is visible remotely, the video track of the existing publication is
        // muted. Otherwise the code below republishes with video off.
        if (myRemoteStreamToAudioOrVideo != null && !TextUtils.isEmpty(myRemoteStreamToAudioOrVideo.id())) {
            LogUtils.debugErrorInfo("----》closeVideo2");
            updateVideoStatusBySocket(false, meetActionCallBack);
            return;
        }
        LogUtils.debugErrorInfo("关闭自己的视频失败");

        //先停止原来的推流，重新推流。
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                // Dispose the old capturer, stream and publication first, so that
                // startAudioOrVideo builds new ones that match the new flags.
                if (publication != null) {//先停止原来的推流
                    unPublishVideoBySecondPublish();
                }
                isOpenVideo = false;
                startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
            }
        }, releaseGroupName);
    }

    /**
     * 停止自己Audio
     */
    void disableAudio() {
        // Changes only the local audio track. The publication and the participant list are not
        // updated.
        if (localStream != null) {
            localStream.disableAudio();
        }
    }

    /**
     * Takes the user's audio completely out of the conference. It first hangs up the PSTN leg or
     * marks audio as notConnect. Then it stops the publication and, if video was on, republishes
     * video only. Either way it ends with isOpenAudio false and isDisconnectMyAudio true, which
     * makes the next openAudio republish instead of unmuting.
     */
    public void disconnectMyAudio(final MeetCallBack<Void> publishAudioCallback) {
        //断开自己的所有音频
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
                if (meetPersonBean != null) {
                    if (!TextUtils.isEmpty(meetPersonBean.getPstnStreamId())) {
                        // The audio status changes only after the PSTN drop succeeds. A failed
                        // drop is ignored and leaves the status unchanged.
                        DropUserUtil.dropMyPstn(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                MeetPersonUtil.getInstance().updatePersonBeanAudio(meetPersonBean.getId(), AudioStatus.notConnect);
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {

                            }
                        });
                    } else {
                        MeetPersonUtil.getInstance().updatePersonBeanAudio(meetPersonBean.getId(), AudioStatus.notConnect);
                    }
                }
                //停止自己所有视频推流
                //先停止原来的推流，重新推流。
                if (publication != null) {//先停止原来的推流
                    // Tear down whatever is published now; the remote participants are then told
                    // through MessageUtil.disconnectMySelfVideo.
                    unPublishVideoBySecondPublish();
                }
                MessageUtil.disconnectMySelfVideo();
                if (isOpenVideo) {//开启视频时只重新推送视频
                    // Video can be on while no publish has set a profile yet, so Standard is used
                    // as a fallback before width and height are read.
                    if (currentVideoProfileType == null) {
                        currentVideoProfileType = VideoContants.VideoProfileType.Standard;
                    }
                    if (ConferenceOperation.getInstance().getConferenceClient() != null) {
                        try {
                            LogUtils.debugInfo("断网重连后的分辨率：width:" + currentVideoProfileType.width + ",height:" + currentVideoProfileType.height);
                            // The replacement is always a camera capturer at
                            // currentVideoProfileType size and 15 fps, whatever kind of capturer
                            // was used before.
                            localCapturer = KtyVideoCapturer.create(currentVideoProfileType.width, currentVideoProfileType.height, 15, true, isCameraFront, MineAudioVideoUtil.getInstance().eventsHandler);
                            // Built with the single-argument KtyLocalStream constructor;
                            // startAudioOrVideo instead passes AudioTrackConstraints.
                            localStream = new KtyLocalStream(localCapturer);
                            if (!isOpenVideo) {
                                localStream.disableVideo();
                            } else {
                                localStream.enableVideo();
                            }
                            HashMap<String, String> attributes = new HashMap<>(4);
                            attributes.put("videoStatus", isOpenVideo ? VideoStatus.active.value : VideoStatus.inactive.value);
                            // Tells other participants that audio is disconnected, not just muted.
                            attributes.put("audioStatus", AudioStatus.notConnect.value);
                            attributes.put("from", "android");
                            localStream.setAttributes(attributes);
                            // Encoding settings come from videoProfileType with the same arguments
                            // that startAudioOrVideo passes to getVideoEncoding, while the capture
                            // size above uses currentVideoProfileType.
                            VideoEncodingParameters videoEncoding = VideoEncodingUtil.getVideoEncoding(videoProfileType, 0, 30);
                            PublishOptions publishOptions = PublishOptions.builder().addVideoParameter(videoEncoding).build();
                            isPublishAudioVideoing = true;
                            ActionCallback<Publication> publishCallback = new ActionCallback<Publication>() {
                                @Override
                                public void onSuccess(Publication conferencePublication) {
                                    LogUtils.debugInfo("publish VIDEO成功");
                                    publication = conferencePublication;
                                    isOpenAudio = false;
                                    isDisconnectMyAudio = true;
                                    isPublishAudioVideoing = false;
                                    publishAudioCallback.onSuccess(null);
                                }

                                @Override
                                public void onFailure(KtyError ktyError) {
                                    isPublishAudioVideoing = false;
                                    LogUtils.debugInfo("publish VIDEO失败" + ktyError.errorMessage);
                                    publishAudioCallback.onFailed(6014, ktyError.errorMessage);
                                }
                            };
                            ConferenceOperation.getInstance().getConferenceClient().publish(localStream, publishOptions, publishCallback);
                        } catch (Exception e) {
                            isPublishAudioVideoing = false;
                            e.printStackTrace();
                            publishAudioCallback.onFailed(6016, "推送失败：" + e.getMessage());
                        }
                    } else {
                        isPublishAudioVideoing = false;
                        publishAudioCallback.onFailed(6016, "会议断了");
                    }
                } else {//视频未开启时直接置为成功
                    isOpenAudio = false;
                    isDisconnectMyAudio = true;
                    isPublishAudioVideoing = false;
                    publishAudioCallback.onSuccess(null);
                }

            }
        }, releaseGroupName);
    }

    /**
     * 主动开启Audio
     */
    void enableAudio() {
        if (localStream != null) {
            localStream.enableAudio();
        }
    }

    /**
     * May be null before the first publish and after an unpublish.
     */
    public KtyLocalStream getLocalStream() {
        return localStream;
    }

    /**
     * second must be the time in seconds since the previous call. It is the divisor that turns
     * counter differences into per-second rates. The call fails with 6046 when nothing is
     * published or video is off.
     */
    public void getStats(final int second, final MeetCallBack<VideoStats> meetCallBack) {
        Publication pub = publication;
        if (pub == null || !isOpenVideo) {
            meetCallBack.onFailed(6046, "还未推送视频");
            return;
        }
        pub.getStats(new ActionCallback<RTCStatsReport>() {
            @Override
            public void onSuccess(RTCStatsReport result) {
                // getUpdateStats can return null for an empty report or on an exception, and that
                // null is passed on to onSuccess.
                VideoStats videoStats = getUpdateStats(result, true, second);
                meetCallBack.onSuccess(videoStats);
            }

            @Override
            public void onFailure(KtyError error) {
                meetCallBack.onFailed(6046, "获取推送视频状况失败");
            }
        });

    }

    /**
     * Walks the stats report once. Outbound-rtp (or inbound-rtp) video entries give the codec id
     * and the byte and frame counters, "track" entries give the frame size, and "candidate-pair"
     * entries give the round-trip time. After the loop the codec id is resolved to a mime type.
     * Each part has its own try, so a malformed entry only leaves that value at 0. If several
     * entries match a type, the last one read wins.
     */
    private VideoStats getUpdateStats(RTCStatsReport report, boolean isPush, int second) {
        if (report == null || report.getStatsMap() == null) {
            return null;
        }
        VideoStats videoStats;
        String videoBitrate, videoFrameRate, networkRtt;
        long bytes = 0, frameRate = 0, height = 0, width = 0, rtt = 0;
        String videoType = "";
        String codecId = null;
        // Interval in milliseconds. With second equal to 0, the divisions below throw: the
        // frame-rate one is caught and leaves frameRate at 0, but the bitrate one reaches the
        // outer catch and makes the method return null.
        int second2Millon = second * 1000;
        try {
            for (RTCStats rtcStats : report.getStatsMap().values()) {
                if (TextUtils.isEmpty(rtcStats.getType())) {
                    continue;
                }
                try {
                    // Sending uses "outbound-rtp" and receiving uses "inbound-rtp". Both carry
                    // bytes and frame counters in standard WebRTC stats.
                    if (rtcStats.getType().equals(isPush ? "outbound-rtp" : "inbound-rtp")) {
                        Map<String, Object> members = rtcStats.getMembers();
                        if (members != null && "video".equals(members.get("mediaType"))) {
                            codecId = (String) members.get("codecId");
                            if (!isPush) {
                                BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");//字节数
                                if (bytesReceived != null) {
                                    // The difference since the previous call is kept and the field
                                    // is moved forward. For example, a total of 1,250,000 after
                                    // 1,000,000 gives 250,000 bytes for this interval.
                                    bytes = bytesReceived.longValue() - lastBytesReceived.longValue();
                                    lastBytesReceived = bytesReceived;
                                }
                            }
                            else{
                                BigInteger bytesSent = (BigInteger) members.get("bytesSent");//字节数
                                if (bytesSent != null) {
                                    bytes = bytesSent.longValue() - lastBytesSent.longValue();
                                    lastBytesSent = bytesSent;
                                }
                            }
                            //帧数差值换算为每秒帧数
                            Long totalVideoFrameReceived = isPush ? (Long) members.get("framesEncoded") : (Long) members.get("framesDecoded");
                            if (isPush) {
                                // Frames per second, as frames × 1000 / milliseconds. For example,
                                // 100 → 160 frames with second = 2 gives 60 × 1000 / 2000 = 30.
                                frameRate = (totalVideoFrameReceived - lastFrameEncoded) * 1000 / second2Millon;
                                lastFrameEncoded = totalVideoFrameReceived;
                            } else {
                                frameRate = (totalVideoFrameReceived - lastFrameDecoded) * 1000 / second2Millon;
                                lastFrameDecoded = totalVideoFrameReceived;
                            }
                        } else if (members != null && "audio".equals(members.get("mediaType"))) {
                            members.get("codecId");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (rtcStats.getType().equals("track")) {
                        //获取视频宽高
                        Map<String, Object> members = rtcStats.getMembers();
                        // A track entry without "kind" throws here, and the try below skips it.
                        if (members != null && members.get("kind").equals("video")) {
                            // A missing frameWidth or frameHeight gives 0, so the resolution
                            // string can read "0x0".
                            width = (Long) (members.get("frameWidth") == null ? BigInteger.valueOf(0).longValue() : members.get("frameWidth"));
                            height = (Long) (members.get("frameHeight") == null ? BigInteger.valueOf(0).longValue() : members.get("frameHeight"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if ("candidate-pair".equals(rtcStats.getType())) {
                        //获取往返时延
                        Map<String, Object> members = rtcStats.getMembers();
                        if (members == null) {
                            // Ends this entry's processing; this block is the last one in the loop
                            // body, so nothing else is skipped.
                            continue;
                        }
                        if (members.get("currentRoundTripTime") == null) {
                            continue;
                        }
                        // currentRoundTripTime is in seconds and is turned into whole
                        // milliseconds, for example 0.0456 → 45.
                        rtt = (int) (Double.valueOf(members.get("currentRoundTripTime").toString()) * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //根据codecId获取视频编码类型
            if (codecId != null) {
                try {
                    // codecId is the key of a codec entry in the same stats map. Its mimeType,
                    // such as "video/H264", is cut down to "H264".
                    if (report.getStatsMap().get(codecId) != null && report.getStatsMap().get(codecId).getMembers() != null) {
                        videoType = (String) report.getStatsMap().get(codecId).getMembers().get("mimeType");
                        if (videoType != null && videoType.contains("video/")) {
                            videoType = videoType.replace("video/", "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoFrameRate = String.valueOf(frameRate);
            // bytes × 8 gives bits, and dividing by milliseconds gives kilobits per second. For
            // example, 250,000 bytes over 2000 ms gives 1000 "Kb/s".
            videoBitrate = (bytes * 8 / second2Millon) + " Kb/s";
            networkRtt = String.valueOf(rtt);
            // The third argument is the shorter side, so 1280x720 gives 720.
            videoStats = new VideoStats(videoType, width + "x" + height, width < height ? width : height, videoBitrate, videoFrameRate, networkRtt, 0.0, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
            videoStats = null;
        }
        return videoStats;
    }

    /**
     * 当前推送的流和哪个流一致
     */
    @Override
    public boolean isMineOtherPublish(String publicationId) {
        // True only when this class has a publication with a non-empty id equal to publicationId.
        return publication != null && !TextUtils.isEmpty(publication.id()) && publication.id().equals(publicationId);
    }

    /**
     * 主动开启Audio
     *
     */
    void openAudio(final MeetCallBack<Void> meetActionCallBack) {
        // Guards as in closeAudio, but a busy publish fails with an empty message.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (isPublishAudioVideoing) {
            meetActionCallBack.onFailed(6018, "");
            return;
        }
        MeetPersonBean myPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
        // A phone-joined user has the PSTN leg unmuted over HTTP; the publication is left alone.
        if (myPersonBean != null && !TextUtils.isEmpty(myPersonBean.getPstnStreamId())) {
            updateMinePstnAudioStatusByHttp(myPersonBean.getId(), myPersonBean.getPstnStreamId(), false, meetActionCallBack);
            return;
        }
        // After disconnectMyAudio, the publication has no audio state that could be unmuted, so
        // the whole stream is republished with audio on, at videoProfileType.
        if (isDisconnectMyAudio) {//音频断开后重新推流
            ThreadPoolUtil.executeByGroup(new Runnable() {
                @Override
                public void run() {
                    if (publication != null) {//先停止原来的推流
                        unPublishVideoBySecondPublish();
                    }
                    LogUtils.debugInfo("断网重连后重新推流");
                    isOpenAudio = true;
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, meetActionCallBack);
                }
            }, releaseGroupName);
        } else {
            // Nothing is published yet, so a first publish starts with audio on; no teardown is
            // needed.
            if (publication == null) {
                ThreadPoolUtil.executeByGroup(new Runnable() {
                    @Override
                    public void run() {
                        isOpenAudio = true;
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, meetActionCallBack);
                    }
                }, releaseGroupName);
                return;
            }
            if (localStream != null) {
                // The local track is enabled before the path is chosen, so both the unmute path
                // and the republish path start with live audio.
                localStream.enableAudio();
                //如果没有找到自己的远端流，走重新publish的方式
                RemoteStream mySelfRemoteStream = RemoteStreamUtil.getMySelfRemoteStream();
                Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
                // Unmuting in place needs both the own remote stream id and the own participant
                // id. If either is missing, the stream is republished instead.
                if (mySelfRemoteStream != null && !TextUtils.isEmpty(mySelfRemoteStream.id()) && mySelfInfo != null && !TextUtils.isEmpty(mySelfInfo.id)) {//已经上墙
                    LogUtils.debugInfo("开启自己的音频");
                    updateMineAudioStatusBySocket(mySelfInfo.id, mySelfRemoteStream.id(), false, meetActionCallBack);
                } else {
                    //先停止原来的推流，重新推流。
                    ThreadPoolUtil.executeByGroup(new Runnable() {
                        @Override
                        public void run() {

                            if (publication != null) {//先停止原来的推流
                                unPublishVideoBySecondPublish();
                            }
                            isOpenAudio = true;
                            // Republishes at currentVideoProfileType so that the current
                            // resolution is kept, unlike the isDisconnectMyAudio path above, which
                            // uses videoProfileType.
                            startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
                        }
                    }, releaseGroupName);
                }
            } else {
                //先停止原来的推流，重新推流。
                ThreadPoolUtil.executeByGroup(new Runnable() {
                    @Override
                    public void run() {
                        if (publication != null) {//先停止原来的推流
                            unPublishVideoBySecondPublish();
                        }
                        isOpenAudio = true;
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
                    }
                }, releaseGroupName);
            }
        }
    }

    /**
     * 主动开启video
     */
    void openVideo(final MeetCallBack<Void> publishAudioCallback) {
        // Same guards as closeVideo. All the work happens on the background group, and the
        // callback is invoked from there or from the publish and mute callbacks.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            publishAudioCallback.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (isPublishAudioVideoing) {
            publishAudioCallback.onFailed(6018, "正在推送中，不能在openvideo");
            return;
        }
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                if (publication == null) {
                    isOpenVideo = true;
                    // The busy flag is set before the first publish. startAudioOrVideo clears it
                    // on failure and addAudioToCommon clears it when the request finishes.
                    isPublishAudioVideoing = true;
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, publishAudioCallback);
                } else {
                    if (localStream != null) {
                        if (currentVideoProfileType == null) {
                            currentVideoProfileType = VideoContants.VideoProfileType.Standard;
                        }
                        if (localCapturer != null) {
                            // Capture was stopped by closeVideo or stopCamera, so it is restarted
                            // at the current profile and 15 fps before the track is enabled.
                            localCapturer.startCapture(currentVideoProfileType.width, currentVideoProfileType.height, 15);
                        }
                        localStream.enableVideo();
                        //如果没有找到自己的远端流，走重新publish的方式
                        RemoteStream mySelfRemoteStream = RemoteStreamUtil.getMySelfRemoteStream();
                        // If the own stream is visible remotely, unmuting the video track is
                        // enough. Otherwise the stream is republished with video on.
                        if (mySelfRemoteStream != null && !TextUtils.isEmpty(mySelfRemoteStream.id())) {//已经上墙
                            updateVideoStatusBySocket(true, new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    publishAudioCallback.onSuccess(null);
                                }

                                @Override
                                public void onFailed(int code, String errorMsg) {
                                    publishAudioCallback.onFailed(code, errorMsg);
                                }
                            });
                        } else {
                            //先停止原来的推流，重新推流。
                            if (publication != null) {//先停止原来的推流
                                unPublishVideoBySecondPublish();
                            }
                            isOpenVideo = true;
                            startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, publishAudioCallback);
                        }
                    }
                }
            }
        }, releaseGroupName);
    }

    /**
     * 网络断开重连后推流
     */
    void publishAudioVideoByNetwordDisconnect(MeetCallBack<Void> back) {
        // Runs on the caller's thread with no teardown first, reusing localCapturer and
        // localStream kept by unPublishVideoByNetworkDisconnect.
        startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, back);
    }

    /**
     * 按参数推流
     */
    StreamSender publishAudioVideoByParam(final Context context, final AudioVideoParam audioVideoParam, final MeetCallBack<Void> meetActionCallBack) {
        // Main entry point for publishing. It copies the parameters into fields and, except on TV
        // builds, checks the microphone and camera. It then creates a capturer of the requested
        // kind, with a StreamSender around it for encoded, texture or raw input, and republishes
        // in the background. The sender is returned right away, before the publish finishes.
        if (audioVideoParam == null) {
            meetActionCallBack.onFailed(6017, "");
            return null;
        }
        isOpenVideo = audioVideoParam.isOpenVideo();
        isOpenAudio = audioVideoParam.isOpenAudio();
        isCameraFront = audioVideoParam.isCameraFront();
        videoProfileType = audioVideoParam.getVideoProfileType();
        isEncodedVideo = audioVideoParam.isEncodedVideo();
        isTextureVideo = audioVideoParam.isTextureVideo();
        isRawVideo = audioVideoParam.isRawVideo();
        // On TV builds the microphone and camera checks are skipped.
        if (!CompanyUtil.isTv()) {
            if (audioVideoParam.isOpenAudio() && !MicUtil.hasMicrophone(context)) {
                meetActionCallBack.onFailed(6032, "没有麦克风");
                return null;
            }
            // A camera is required only for camera capture. Encoded, texture and raw input supply
            // their own frames.
            if (isOpenVideo && !isEncodedVideo && !isTextureVideo && !isRawVideo && (!(CameraUtil.hasCamera(context) && CameraUtil.isCameraCanUse()))) {
                meetActionCallBack.onFailed(6031, "摄像头不可用");
                return null;
            }
        }
        // An early failure here leaves the flags above already updated from audioVideoParam.
        if (ConferenceOperation.getInstance().getConferenceClient() == null) {
            meetActionCallBack.onFailed(6016, "会议断了");
            return null;
        }
        // Marked busy before the asynchronous work, so that concurrent toggle calls are refused
        // until the publish ends.
        isPublishAudioVideoing = true;
        mContext = context;
        // The old capturer is saved so that it can be put back into the field after the new one is
        // built.
        VideoCapturer lastCapturer = localCapturer;
        if (isEncodedVideo) {
            // Encoded input is created at 30 fps. The other capturers here, and an encoded
            // capturer built by startAudioOrVideo, use 15.
            localCapturer = new EncodedVideoCapturer(videoProfileType.width, videoProfileType.height, 30);
            streamSender = new StreamSender();
            streamSender.mEncodedVideoSender = (EncodedVideoSender) localCapturer;
        } else if (isTextureVideo) {
            localCapturer = new TextureVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
            streamSender = new StreamSender();
            streamSender.mTextureVideoSender = (TextureVideoSender) localCapturer;
        } else if (isRawVideo) {
            localCapturer = new RawVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
            streamSender = new StreamSender();
            streamSender.mRawVideoSender = (RawVideoSender) localCapturer;
        } else {
            localCapturer = KtyVideoCapturer.create(videoProfileType.width, videoProfileType.height, 15, true, isCameraFront, MineAudioVideoUtil.getInstance().eventsHandler);//cameraCapturer
        }
        final VideoCapturer capturer = localCapturer;
        // Puts the old capturer back, so that unPublishVideoBySecondPublish below stops and
        // disposes that one instead of the new capturer.
        localCapturer = lastCapturer;
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                // The old publication is torn down with its own capturer; startAudioOrVideo then
                // publishes the new capturer, the one the returned sender feeds.
                if (publication != null || localCapturer != null || localStream != null) {//先停止原来的推流
                    unPublishVideoBySecondPublish();
                }
                // Set after the teardown has nulled the field, so startAudioOrVideo sees a
                // non-null capturer and publishes it instead of creating another.
                localCapturer = capturer;
                startAudioOrVideo(isLandscape(context), audioVideoParam.isOpenAudio(), audioVideoParam.isOpenVideo(), audioVideoParam.isCameraFront(), audioVideoParam.getVideoProfileType(), meetActionCallBack);
            }
        }, releaseGroupName);
        // The frame-pushing sender for non-camera input. The caller pushes frames into it; they
        // reach the conference only once the publish succeeds.
        return streamSender;
    }

    /**
     * 主动释放自己的推流资源
     */
    public void release() {
        // Drops references only; stopping and disposing are done by unPublishVideo. Because the
        // singleton is nulled too, the next getInstance starts from default state.
        localCapturer = null;
        localStream = null;
        publication = null;
        audioVideoUtil = null;
    }

    @Override
    public void restartPublishStream(String publicationId) {
        // Without an ICE failure, the stream is published again with the current flags and the
        // result is ignored. No teardown comes first, so the existing capturer and stream are
        // reused.
        if (!AccessNodeUtil.isIceFailed(publicationId)) {
            startAudioOrVideo(isLandscape(mContext), isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, new PushVideoFileCallBack<Void>() {
                @Override
                public void pushFileEnd() {

                }

                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int code, String errorMsg) {

                }
            });
        } else {
            // After an ICE failure, the peer connection of the current publication is restarted,
            // and the same publication is kept.
            if (publication != null) {
                LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
                PeerConnectUtil.dealPeerConnectRestart(publication.id());
            }
        }
    }

    /**
     * Resumes capture at the profile of the last publish and 15 fps. It does nothing until a
     * profile has been set.
     */
    public void startCapture() {
        if (localCapturer != null) {
            VideoContants.VideoProfileType current = currentVideoProfileType;
            if (current != null) {
                localCapturer.startCapture(current.width, current.height, 15);
            }
        }
    }

    /**
     * Stops capture but keeps the capturer, so that startCapture can resume it.
     */
    public void stopCamera() {
        try {
            if (localCapturer != null) {
                localCapturer.stopCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换摄像头
     */
    void switchCamera() {
        // Only the camera capturer can switch. The flag is flipped so that a later republish opens
        // the same camera.
        if (localCapturer != null && localCapturer instanceof KtyVideoCapturer) {
            isCameraFront = !isCameraFront;
            ((KtyVideoCapturer) localCapturer).switchCamera();
        }
    }

    /**
     * 停止推流
     */
    public void unPublishVideo(final MeetCallBack<Void> meetActionCallBack) {
        // Full teardown on the background group. The steps go in order: disable video, stop
        // capture, dispose the capturer, dispose the stream, stop the publication. An exception in
        // the first try skips the rest of it, but the publication is still stopped, and success is
        // always reported.
        ThreadPoolUtil.executeByGroup(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugInfo("自己 localCapturer dispose");
                try {
                    if (localStream != null) {
                        localStream.disableVideo();
                    }
                    if (localCapturer != null) {
                        localCapturer.stopCapture();
                    }
                    if (localCapturer != null) {
                        localCapturer.dispose();
                        localCapturer = null;
                    }
                    if (localStream != null) {
                        localStream.dispose();
                        localStream = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (publication != null) {
                        publication.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publication = null;
                meetActionCallBack.onSuccess(null);
            }
        }, releaseGroupName);
    }

    /**
     * 网络连接断开后停止推流，不置空localCapturer和localStream
     */
    void unPublishVideoByNetworkDisconnect() {
        // Runs with plain execute, not in the release group, and stops only the publication, so
        // that a later publishAudioVideoByNetwordDisconnect can reuse the capturer and stream.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (publication != null) {
                        publication.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publication = null;
            }
        });
    }

    /**
     * 关闭推流
     */
    public void unPublishVideoBySecondPublish() {
        // Synchronous version of unPublishVideo, for tasks already running on the background
        // group. Nulling every field makes the next startAudioOrVideo build fresh objects.
        LogUtils.debugInfo("自己 localCapturer dispose");
        try {
            if (localStream != null) {
                localStream.disableVideo();
            }
            if (localCapturer != null) {
                localCapturer.stopCapture();
            }
            if (localCapturer != null) {
                localCapturer.dispose();
                localCapturer = null;
            }
            if (localStream != null) {
                localStream.dispose();
                localStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (publication != null) {
                publication.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        publication = null;
    }

    /**
     * 主动更新自己的音频
     */
    private void updateMineAudioStatusBySocket(final String participantId, final String remoteStreamId, final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
        // Mutes or unmutes the audio track of the current publication. Only after the server
        // confirms does it update isOpenAudio, send the matching MessageUtil notice and update
        // this participant's audio status; unmuting also calls updatePersonBeanRaiseHandOrLower
        // with false. Failures report 6002.
        try {
            if (publication != null) {
                //禁用或者恢复音频
                if (isMute) {
                    publication.mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
                            isOpenAudio = !isMute;
                            if (isMute) {
                                MessageUtil.muteAudio(participantId);
                            } else {
                                MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(participantId, false);
                                MessageUtil.unmuteAudio(participantId);
                            }
                            MeetPersonUtil.getInstance().updatePersonBeanAudio(participantId, KtyAudioUtil.getAudioStatus(isMute));
                            meetActionCallBack.onSuccess(null);
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            meetActionCallBack.onFailed(6002, error.errorMessage);
                        }
                    });
                } else {
                    publication.unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
                            isOpenAudio = !isMute;
                            if (isMute) {
                                MessageUtil.muteAudio(participantId);
                            } else {
                                MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(participantId, false);
                                MessageUtil.unmuteAudio(participantId);
                            }
                            MeetPersonUtil.getInstance().updatePersonBeanAudio(participantId, KtyAudioUtil.getAudioStatus(isMute));
                            meetActionCallBack.onSuccess(null);
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            meetActionCallBack.onFailed(6002, error.errorMessage);
                        }
                    });
                }
            } else {
                // With no publication there is no track to mute, so the call fails with 6002.
                meetActionCallBack.onFailed(6002, "没有推流");
            }
        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6002, e.getMessage());
        }
    }

    /**
     * 更新自己的视频流
     */
    private void updateVideoStatusBySocket(final boolean isOpenV, final MeetCallBack<Void> meetActionCallBack) {
        // Mutes or unmutes the video track of the current publication. On success it sets
        // isOpenVideo, notifies through MessageUtil and updates the participant list; the boolean
        // passed to updatePersonBeanVideo is the opposite of the open state.
        try {
            if (publication != null) {
                if (isOpenV) {
                    publication.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            isOpenVideo = isOpenV;
                            MessageUtil.unmuteMySelfVideo();
                            Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
                            if (mySelfInfo != null) {
                                MeetPersonUtil.getInstance().updatePersonBeanVideo(mySelfInfo.id, false);
                            }
                            meetActionCallBack.onSuccess(null);
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            meetActionCallBack.onFailed(6002, error.errorMessage);
                        }
                    });
                } else {
                    publication.mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            isOpenVideo = isOpenV;
                            MessageUtil.muteMySelfVideo();
                            Participant mySelfInfo = MeetPersonUtil.getInstance().getMySelfInfo();
                            if (mySelfInfo != null) {
                                MeetPersonUtil.getInstance().updatePersonBeanVideo(mySelfInfo.id, true);
                            }
                            meetActionCallBack.onSuccess(null);
                        }

                        @Override
                        public void onFailure(KtyError error) {
                            meetActionCallBack.onFailed(6002, error.errorMessage);
                        }
                    });
                }
            } else {
                // With no publication there is no track to change, so the call fails with 6002.
                meetActionCallBack.onFailed(6002, "没有推流");
            }
        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6002, e.getMessage());
        }
    }

    /**
     * 创建本地流并推流
     */
    private void startAudioOrVideo(boolean isLandScape, boolean isOpenAudio, boolean isOpenVideo, boolean isCameraFront, VideoContants.VideoProfileType videoProfileType, final MeetCallBack<Void> publishAudioCallback) {
        // Central publish step. It stores the flags and profile in fields, builds a capturer and
        // stream if none exist, and tags the stream with status attributes. Then it publishes,
        // records the publication and reports success once addAudioToCommon finishes. It does not
        // set isPublishAudioVideoing itself but clears it on every failure. The parameters shadow
        // the fields, so the code below reads the stored values through this.
        this.isOpenAudio = isOpenAudio;
        this.isOpenVideo = isOpenVideo;
        this.isCameraFront = isCameraFront;
        this.currentVideoProfileType = videoProfileType;
        if (currentVideoProfileType == null) {
            currentVideoProfileType = VideoContants.VideoProfileType.Standard;
        }
        // The parameter is replaced with the defaulted profile, so capturer creation never reads a
        // null profile.
        videoProfileType = currentVideoProfileType;
        if (ConferenceOperation.getInstance().getConferenceClient() != null) {
            try {
                if (localCapturer == null) {
                    if (isEncodedVideo) {
                        localCapturer = new EncodedVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
                    } else if (isTextureVideo) {
                        localCapturer = new TextureVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
                    } else if (isRawVideo) {
                        localCapturer = new RawVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
                    } else {
                        localCapturer = KtyVideoCapturer.create(videoProfileType.width, videoProfileType.height, 15, true, this.isCameraFront, MineAudioVideoUtil.getInstance().eventsHandler);//cameraCapturer
                    }
                }
                if (localStream == null) {
                    // A new stream always carries an audio track with default constraints. Turning
                    // audio off is done by disabling the track and later muting it, not by leaving
                    // the track out.
                    localStream = new KtyLocalStream(localCapturer, new MediaConstraints.AudioTrackConstraints());
                }
                if (!this.isOpenAudio) {
                    localStream.disableAudio();
                } else {
                    localStream.enableAudio();
                }
                if (!this.isOpenVideo) {
                    localStream.disableVideo();
                } else {
                    localStream.enableVideo();
                }
                HashMap<String, String> attributes = new HashMap<>(4);
                attributes.put("videoStatus", this.isOpenVideo ? VideoStatus.active.value : VideoStatus.inactive.value);
                attributes.put("audioStatus", this.isOpenAudio ? AudioStatus.active.value : AudioStatus.inactive.value);
                attributes.put("from", "android");
                // Sent as "true" or "false", from isLandscape(context) as worked out by the
                // caller.
                attributes.put("isLandscape", String.valueOf(isLandScape));
                localStream.setAttributes(attributes);
                VideoEncodingParameters videoEncoding;
                if (isEncodedVideo) {
                    // Encoded input is declared as H264, with the maximum bitrate taken from
                    // MaxBitrateUtil for the profile.
                    VideoCodecParameters videoCodecParameters = new VideoCodecParameters(MediaCodecs.VideoCodec.H264);
                    videoEncoding = new VideoEncodingParameters(videoCodecParameters, 0, MaxBitrateUtil.getMaxBitrate(videoProfileType, 0, 30));
                } else {
                    videoEncoding = VideoEncodingUtil.getVideoEncoding(videoProfileType, 0, 30);
                }
                PublishOptions publishOptions = PublishOptions.builder()
                        .addVideoParameter(videoEncoding)
                        .build();
                ActionCallback<Publication> publishCallback = new ActionCallback<Publication>() {
                    @Override
                    public void onSuccess(Publication conferencePublication) {
                        LogUtils.debugInfo("publish VIDEO成功:视频是否打开：" + OtherPublishAudioVideoMethodUtil.this.isOpenVideo);
                        // Saved before the calls below, because addAudioToCommon and the mutes use
                        // it.
                        publication = conferencePublication;
                        isDisconnectMyAudio = false;//推流成功后isDisconnectMyAudio设为false
                        MeetPersonBean personBean = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                        if (personBean != null && !TextUtils.isEmpty(personBean.getId())) {
                            // isDisconnectMyAudio has just become false, so the status is active
                            // or inactive following isOpenAudio. The video argument is
                            // !isOpenVideo, following the same inverted convention as
                            // updateVideoStatusBySocket.
                            MeetPersonUtil.getInstance().updatePersonBeanAudioVideo(personBean.getId(), isDisconnectMyAudio ? AudioStatus.notConnect : (OtherPublishAudioVideoMethodUtil.this.isOpenAudio ? AudioStatus.active : AudioStatus.inactive), !OtherPublishAudioVideoMethodUtil.this.isOpenVideo);
                        }
                        // The caller's callback fires only when this HTTP request ends. The mutes
                        // below run alongside it, and their results are only logged.
                        addAudioToCommon(publication, publishAudioCallback);
                        if (!OtherPublishAudioVideoMethodUtil.this.isOpenAudio) {
                            LogUtils.debugInfo("----》开始closeAudio");
                            // The stream is published with both tracks, so any side that is
                            // switched off is muted on the server after the publish.
                            publication.mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    LogUtils.debugInfo("----》开始closeAudio 成功");
                                }

                                @Override
                                public void onFailure(KtyError error) {
                                    LogUtils.debugInfo("----》开始closeAudio 失败" + error.errorMessage);
                                }
                            });
                        }
                        if (!OtherPublishAudioVideoMethodUtil.this.isOpenVideo) {
                            publication.mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    LogUtils.debugInfo("----》开始closeVIDEO 成功");
                                }

                                @Override
                                public void onFailure(KtyError error) {
                                    LogUtils.debugInfo("----》开始closeVIDEO 成功" + error.errorMessage);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(KtyError ktyError) {
                        // A publish error clears the busy flag and reports 6014 to the caller.
                        isPublishAudioVideoing = false;
                        LogUtils.debugInfo("publish VIDEO失败" + ktyError.errorMessage);
                        publishAudioCallback.onFailed(6014, ktyError.errorMessage);
                    }
                };
                ConferenceOperation.getInstance().getConferenceClient().publish(localStream, publishOptions, publishCallback);
            } catch (Exception e) {
                isPublishAudioVideoing = false;
                e.printStackTrace();
                publishAudioCallback.onFailed(6016, "推送失败：" + e.getMessage());
            }
        } else {
            isPublishAudioVideoing = false;
            publishAudioCallback.onFailed(6016, "会议断了");
        }
    }

    /**
     * 将自己的流添加到common视图
     **/
    private void addAudioToCommon(Publication publication, final MeetCallBack<Void> publishAudioCallback) {
        // Builds a one-entry patch list with op "add", path "/info/inViews" and value "common",
        // and sends it for this publication in the current conference.
        List<PublishRequestBean> list = new ArrayList<>();
        list.add(new PublishRequestBean("add", "/info/inViews", "common"));
        RetrofitUtil.getConferenceApi().publishStream(ConferenceOperation.getInstance().getConferenceId(), publication.id(), list).enqueue(new Callback<JsonElement>() {
            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                LogUtils.debugInfo("添加到mix失败");
                // Both outcomes clear the busy flag. This is where a successful publish leaves the
                // busy state.
                isPublishAudioVideoing = false;
                publishAudioCallback.onFailed(6015, t.getMessage());
            }

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                LogUtils.debugInfo("添加到mix成功");
                // Any HTTP response counts as success here: onResponse reports success whatever
                // the response holds.
                isPublishAudioVideoing = false;
                publishAudioCallback.onSuccess(null);

            }
        });
    }

}

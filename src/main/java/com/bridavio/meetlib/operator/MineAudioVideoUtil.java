/*
 * Manages this participant's own published media in a conference: one audio-bearing local stream
 * with its publication, plus a separate screen-share capturer, stream and publication. Audio and
 * video requests either toggle tracks and mute state on the existing publication or, when no
 * publication or own remote stream is known, stop the publication and republish through
 * startAudioOrVideo. That method builds or reuses localStream, attaches status attributes and
 * publishes through ConferenceOperation's conference client. The isPublishAudioVideoing flag
 * blocks overlapping toggles while a publish is in flight, and the stored context supplies the
 * orientation attribute. Screen sharing runs in two steps: shareScreen opens the capture consent,
 * and dealShareScreenData publishes from the returned Intent. The restart, stats and
 * peer-connection methods refer to the own publication as type 1 and the share as type 2.
 */
package com.bridavio.meetlib.operator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.PeerConnectionChannel;
import com.bridavio.base.RemoteStream;
import com.bridavio.conference.Participant;
import com.bridavio.conference.Publication;
import com.bridavio.conference.PublishOptions;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.capturer.KtyScreenCapturer;
import com.bridavio.meetlib.codec.AudioCodecUtil;
import com.bridavio.meetlib.codec.VideoEncodingUtil;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.MediaStats;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.AccessNodeUtil;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MicUtil;
import com.bridavio.meetlib.util.PeerConnectStatusUtil;
import com.bridavio.meetlib.util.SystemUtil;
import com.bridavio.meetlib.util.WriteLog;
import com.bridavio.meetlib.widget.BaseVideoRender;

import app.task.core.ThreadPoolUtil;

import java.util.HashMap;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.RTCStatsReport;

/**
 * Singleton over BaseAudioVideoUtil. The audio, video and disconnect flags it reads and writes
 * (isOpenAudio, isOpenVideo, isDisconnectMyAudio) are not declared here, so they belong to the
 * base class. stopCamera, startCapture and addLocalVideoRender are the base class's hooks,
 * implemented for localStream.
 */
public class MineAudioVideoUtil extends BaseAudioVideoUtil {
    /**
     * True from the start of startAudioOrVideo until its publish callback, an exception or the
     * 3000 ms timer clears it. While it is set, closeAudio, openAudio, openVideo and closeVideo
     * refuse to act.
     */
    private boolean isPublishAudioVideoing;
    /**
     * The one stream published for this participant. getKtyLocalStream creates it lazily,
     * republishes reuse it, and only disposeStream and release set it back to null.
     */
    private KtyLocalStream localStream;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     * release sets it back to null, so the next getInstance creates a new object.
     */
    private static volatile MineAudioVideoUtil audioVideoUtil;
    /**
     * Result of the last successful publish of localStream. Whether it is non-null is what the
     * audio and video toggles test to choose between changing state in place and publishing anew.
     * stopPublication always resets it to null.
     */
    private Publication publication;
    /**
     * Set only by publishAudioVideoByParam. Every later republish reads orientation from it, and
     * isLandscape reports portrait while it is still null.
     */
    private Context mContext;
    /**
     * Created on the first stats request for the own publication and reused for all later ones, so
     * each report passes through the same PublishStats object.
     */
    private PublishStats publishStats;
    /**
     * Counterpart of publishStats for the screen-share publication, kept apart so the two streams'
     * figures never mix.
     */
    private PublishStats publishShareStats;
    /**
     * The share objects are static, so they belong to the class rather than the singleton
     * instance. release clears them without stopping them.
     */
    private static KtyScreenCapturer screenCapturer;
    private static LocalStream screenStream;
    private static Publication screenPublication;
    /**
     * Re-entry guard for screen sharing. The worker sets it just before building the capturer;
     * either publish callback clears it, and so does a failed startShare.
     */
    private boolean isSharing;
    /**
     * Request code of the latest shareScreen or shareScreen2 call. dealShareScreenData ignores a
     * result carrying any other code, so only the most recent consent Intent is used.
     */
    private int currentRequestCode;
    /**
     * Orientation captured when sharing is requested; dealShareScreenData later uses it to pick
     * the share resolution.
     */
    private boolean isLandscapeByShare;
    /**
     * Monitor shared by unpublishVideo, unPublishVideo and disposeStream, so disposing localStream
     * and stopping the publication do not interleave across threads. Java monitors are reentrant,
     * so disposeStream taking it again from inside the other two does not block.
     */
    private final Object lockDispose = new Object();

    /**
     * Camera callbacks that log each event and forward it to ConferenceOperation's camera listener
     * when one is set. A freeze is only logged and is not forwarded.
     */
    CameraVideoCapturer.CameraEventsHandler eventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {
          LogUtils.debugInfo("onCameraError:"+s);
            if(ConferenceOperation.getInstance().getCameraListener()!=null)ConferenceOperation.getInstance().getCameraListener().onCameraError(s);
        }
        @Override
        public void onCameraDisconnected() {
          LogUtils.debugInfo("onCameraDisconnected:");
            // A lost camera starts closeVideo while the meeting is connected, before the listener
            // is told, so local video state and the server mute follow the disconnect. The outcome
            // of that close is ignored.
            if(ConferenceOperation.getInstance().isMeetConnect())closeVideo(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
            if(ConferenceOperation.getInstance().getCameraListener()!=null)ConferenceOperation.getInstance().getCameraListener().onCameraDisconnected();
        }

        @Override
        public void onCameraFreezed(String s) {
            LogUtils.debugInfo("onCameraFreezed:"+s);
        }

        @Override
        public void onCameraOpening(String s) {
            LogUtils.debugInfo("onCameraOpening->camerName:" +s);
            if(ConferenceOperation.getInstance().getCameraListener()!=null)ConferenceOperation.getInstance().getCameraListener().onCameraOpening(s);
        }

        @Override
        public void onFirstFrameAvailable() {
          LogUtils.debugInfo("onFirstFrameAvailable:");
            if(ConferenceOperation.getInstance().getCameraListener()!=null)ConferenceOperation.getInstance().getCameraListener().onFirstFrameAvailable();
        }

        @Override
        public void onCameraClosed() {
          LogUtils.debugInfo("onCameraClosed:");
            if(ConferenceOperation.getInstance().getCameraListener()!=null)ConferenceOperation.getInstance().getCameraListener().onCameraClosed();
        }
    };

    private MineAudioVideoUtil() {
    }

    /**
     * Double-checked locking: the first, unlocked test keeps the common path free of locking. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static MineAudioVideoUtil getInstance() {
        if (audioVideoUtil == null) {
            synchronized (MineAudioVideoUtil.class) {
                if (audioVideoUtil == null) {
                    audioVideoUtil = new MineAudioVideoUtil();
                }
            }
        }
        return audioVideoUtil;
    }

    /**
     * Always builds a new stream with audio constraints and stores it in localStream. Audio starts
     * enabled only when the audio flag is on and the disconnect flag is off; for example,
     * isOpenAudio true with isDisconnectMyAudio true leaves the track disabled. If construction
     * throws, the error is logged and localStream keeps its old value, which is null when
     * startAudioOrVideo calls this.
     */
    private KtyLocalStream getKtyLocalStream() {
        try {
            localStream = new KtyLocalStream(new MediaConstraints.AudioTrackConstraints());
            if (localStream.hasAudio()) {
                if(isOpenAudio&&!isDisconnectMyAudio) {
                    if(localStream!=null)localStream.enableAudio();
                }else {
                    if(localStream!=null)localStream.disableAudio();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("生成localStream失败："+e.getMessage());
        }

        return localStream;
    }

    /**
     * Orientation of the context's current configuration. A null context, resources or
     * configuration counts as portrait (false).
     */
    private boolean isLandscape(Context context) {
        if (context == null || context.getResources() == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Publish path shared by every (re)publish. Callers other than restartPublishStream call
     * stopPublication first, so the old publication is stopped and the field is null before the
     * new one arrives. The outcome reaches the caller only through publishAudioCallback, and every
     * branch calls it exactly once.
     */
    private void startAudioOrVideo(final boolean isLandscape, final boolean isOpenAudio, final MeetCallBack<Void> publishAudioCallback) {
        // Set before anything else, so a toggle that arrives while this method runs is rejected.
        isPublishAudioVideoing = true;
        // Clear the publishing flag after 3 seconds even if no callback has arrived
        ThreadPoolUtil.executeDelayed(new Runnable() {
            @Override
            public void run() {
                isPublishAudioVideoing = false;
            }
        }, 3000);
        // The argument overwrites the shared audio flag, so the track state, the attributes and
        // the participant record all see the requested value.
        this.isOpenAudio = isOpenAudio;
        if (ConferenceOperation.getInstance().getConferenceClient() != null) {
            try {
                // A missing stream is created fresh. An existing one is reused: the mic is
                // re-enabled when the stream has no audio track, and the audio track follows the
                // audio flag alone, without the disconnect check the fresh path applies.
                if(localStream==null){
                    localStream=getKtyLocalStream();
                }else {
                    if(!localStream.hasAudio()) {
                        if(localStream!=null)localStream.enableMic(true);
                    }
                    if(this.isOpenAudio) {
                        if (localStream != null) localStream.enableAudio();
                    }else {
                        if(localStream!=null)localStream.disableAudio();
                    }
                }


                // Attributes published with the stream tell other participants the state. Audio
                // status has three values with disconnect taking precedence: disconnected gives
                // notConnect, otherwise open gives active and closed gives inactive. Video status
                // comes from the inherited video flag, not from the stream's tracks.
                HashMap<String, String> attrs = new HashMap<>(5);
                attrs.put("videoStatus", (isOpenVideo ? VideoStatus.active : VideoStatus.inactive).value);
                attrs.put("audioStatus", (isDisconnectMyAudio ? AudioStatus.notConnect : (this.isOpenAudio ? AudioStatus.active : AudioStatus.inactive)).value);
                attrs.put("from", "android");
                attrs.put("isLandscape", String.valueOf(isLandscape));
                attrs.put("phoneModel", SystemUtil.getSystemModel());
                // If stream creation failed and localStream is still null, this call throws and
                // the outer catch reports 6016.
                localStream.setAttributes(attrs);
                // Only audio encoding parameters are set on the own publication; no video
                // parameters are added here.
                PublishOptions publishOptions = PublishOptions.builder()
                        .addAudioParameter(AudioCodecUtil.getAudioEncodingParameters())
                        .build();
                ActionCallback<Publication> callBacks = new ActionCallback<Publication>() {
                    @Override
                    public void onSuccess(Publication publication) {
                        try {
                            // Stored before the caller is notified, so code reacting in onSuccess
                            // already sees the new publication.
                            MineAudioVideoUtil.this.publication = publication;
                            isPublishAudioVideoing = false;
                            MeetPersonBean participant = MeetPersonUtil.getInstance().getMyConferencePersonBean();
                            if (participant != null && !TextUtils.isEmpty(participant.getId())) {
                                // The participant record gets the same three-way audio status as
                                // the attributes. The last argument is true when video is off.
                                MeetPersonUtil.getInstance().updatePersonBeanAudioVideo(participant.getId(),
                                        isDisconnectMyAudio ? AudioStatus.notConnect : (MineAudioVideoUtil.this.isOpenAudio ? AudioStatus.active : AudioStatus.inactive),
                                        !isOpenVideo);
                            }
                            publishAudioCallback.onSuccess(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isPublishAudioVideoing = false;
                            removeLocalAudioVideo();
                            LogUtils.debugInfo("publish VIDEO失败" + e.getMessage());
                            publishAudioCallback.onFailed(6014, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(KtyError e) {
                        isPublishAudioVideoing = false;
                        removeLocalAudioVideo();
                        LogUtils.debugInfo("publish VIDEO失败" + e.errorMessage);
                        publishAudioCallback.onFailed(6014, e.errorMessage);
                    }
                };
                ConferenceOperation.getInstance().getConferenceClient().publish(localStream, publishOptions, callBacks);

            } catch (Exception e) {
                isPublishAudioVideoing = false;
                e.printStackTrace();
                removeLocalAudioVideo();
                publishAudioCallback.onFailed(6016, "推送失败：" + e.getMessage());
            }
        } else {
            isPublishAudioVideoing = false;
            publishAudioCallback.onFailed(6016, "会议断了");
        }
    }

    /**
     * Handed to ThreadPoolUtil: turns off the mic and the audio track, and disables video through
     * stopCamera. It does not dispose the stream, so a later publish can reuse it.
     */
    private void removeLocalAudioVideo() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (localStream != null && localStream.hasAudio()) {
                    if(localStream!=null) {
                        localStream.disableAudio();
                        localStream.enableMic(false);
                    }
                }
                if (localStream != null && localStream.hasVideo()) {
                    stopCamera();
                }
            }
        });
    }

    /**
     * Entry point for the first publish. Checks run in a fixed order, each failing with its own
     * code: no connection 6018, null param 6017, audio requested without a microphone 6032, no
     * conference client 6016. Only the audio choice is read from the param; video follows the
     * inherited flag.
     */
    void publishAudioVideoByParam(final Context context, final AudioVideoParam audioVideoParam, final MeetCallBack<Void> meetActionCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (audioVideoParam == null) {
            meetActionCallBack.onFailed(6017, "");
            return;
        }
        if (audioVideoParam.isOpenAudio() && !MicUtil.hasMicrophone(context)) {
            meetActionCallBack.onFailed(6032, "没有麦克风");
            return;
        }
        if (ConferenceOperation.getInstance().getConferenceClient() == null) {
            meetActionCallBack.onFailed(6016, "会议断了");
            return;
        }
        // Kept for the orientation lookups made later by the toggles and restarts, which receive
        // no context.
        mContext = context;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Stopping first resets publication to null, so the new publish replaces the own
                // stream rather than adding a second one.
                stopPublication();
                isOpenAudio = audioVideoParam.isOpenAudio();
                startAudioOrVideo(isLandscape(context), audioVideoParam.isOpenAudio(), meetActionCallBack);
            }
        });
    }

    /**
     * Turns the own audio off. The local track is disabled first, so the mic stops sending even if
     * a later step fails. With no publication the call succeeds at once. With a known own remote
     * stream and self participant it updates state in place; otherwise it republishes with audio
     * off. A publish in flight makes it fail with 6018.
     */
    void closeAudio(final MeetCallBack<Void> meetActionCallBack) {
        try {
            if (isPublishAudioVideoing) {
                meetActionCallBack.onFailed(6018, "正在推送视频中，不能关闭");
                return;
            }
            if (localStream != null && localStream.hasAudio()) {
                if(localStream!=null)localStream.disableAudio();
            }
            if (publication == null) {
                meetActionCallBack.onSuccess(null);
                return;
            }
            // This uses getMyRemoteStreamToAudioOrVideo, while openAudio uses
            // getMySelfRemoteStream. Both paths need a non-empty stream id and self participant id
            // to update in place.
            RemoteStream myRemoteStream = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
            Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
            if (myRemoteStream != null && !TextUtils.isEmpty(myRemoteStream.id()) && participant != null && !TextUtils.isEmpty(participant.id)) {
                LogUtils.debugInfo("关闭自己的音频");
                updateMineAudioStatusBySocket(participant.id, myRemoteStream.id(), true, meetActionCallBack);
            } else {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        stopPublication();
                        isOpenAudio = false;
                        // On success, if video should be on, recoverLocalStream re-enables the
                        // video track before the caller is told. On failure the code is passed
                        // through unchanged.
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {

                                if (isOpenVideo) recoverLocalStream();

                                meetActionCallBack.onSuccess(aVoid);
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                meetActionCallBack.onFailed(code, msg);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6018, e.getMessage());
        }
    }

    /**
     * Turns the own audio on. While a publish is in flight it fails with 6018 but still clears the
     * disconnect flag. Without a publication it publishes with audio on. With one, it enables the
     * track and updates state in place when the own remote stream and self participant are known;
     * otherwise it republishes.
     */
    void openAudio(final MeetCallBack<Void> meetActionCallBack) {

        if (isPublishAudioVideoing) {
            isDisconnectMyAudio = false;
            meetActionCallBack.onFailed(6018, "");
            return;
        }
        if (publication == null) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    isOpenAudio = true;
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, meetActionCallBack);
                }
            });
            return;
        }
        // A missing own remote stream and a missing localStream both lead to stopping the
        // publication and republishing with audio on. startAudioOrVideo creates the stream when
        // localStream is null.
        if (localStream != null) {
            if(localStream!=null)localStream.enableAudio();
            RemoteStream myRemoteStream = RemoteStreamUtil.getMySelfRemoteStream();
            Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
            if (myRemoteStream != null && !TextUtils.isEmpty(myRemoteStream.id()) && participant != null && !TextUtils.isEmpty(participant.id)) {
                updateMineAudioStatusBySocket(participant.id, myRemoteStream.id(), false, meetActionCallBack);
            } else {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        stopPublication();
                        isOpenAudio = true;
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, meetActionCallBack);
                    }
                });
            }

        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    stopPublication();
                    isOpenAudio = true;
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, meetActionCallBack);
                }
            });
        }
    }

    /**
     * Turns the own video on through ThreadPoolUtil, in three cases. With no publication, it
     * publishes with the video flag set. With a publication whose stream has video, it re-enables
     * capture and unmutes, or republishes when the own remote stream id is unknown. With any other
     * publication, it stops it and republishes with video on.
     */
    void openVideo(final MeetCallBack<Void> publishAudioCallback) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            publishAudioCallback.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }
        if (isPublishAudioVideoing) {
            publishAudioCallback.onFailed(6018, "正在推送中，不能在openvideo");
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (publication == null) {
                        LogUtils.debugInfo("-----------openvideo---->2");
                        isOpenVideo = true;
                        // The flag is set before publishing, so the videoStatus attribute and the
                        // participant record report video as active.
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, publishAudioCallback);
                    } else if (localStream != null && localStream.hasVideo()) {
                        LogUtils.debugInfo("-----------openvideo---->1");
                        // Capture and the video track are turned back on before the unmute
                        // request, so frames already flow when the server unmutes.
                        startCapture();
                        if (localStream != null) localStream.enableVideo();
                        RemoteStream myRemoteStream = RemoteStreamUtil.getMySelfRemoteStream();
                        if (myRemoteStream != null && !TextUtils.isEmpty(myRemoteStream.id())) {
                            // isOpenVideo changes only in updateVideoStatusBySocket's success
                            // path, after the server accepts the unmute.
                            updateVideoStatusBySocket(true, new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    publishAudioCallback.onSuccess(null);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    publishAudioCallback.onFailed(code, msg);
                                }
                            });
                        } else {
                            stopPublication();
                            isOpenVideo = true;
                            startAudioOrVideo(isLandscape(mContext), isOpenAudio, publishAudioCallback);
                        }
                    } else {
                        LogUtils.debugInfo("-----------openvideo---->3");
                        stopPublication();
                        isOpenVideo = true;
                        startAudioOrVideo(isLandscape(mContext), isOpenAudio, publishAudioCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions thrown while choosing a branch are reported as 6018 with the
                    // exception's message.
                    publishAudioCallback.onFailed(6018, e.getMessage());
                }
            }
        });
    }

    /**
     * Called after an audio-only republish to turn the video track back on.
     */
    private void recoverLocalStream() {
        startCapture();
    }

    /**
     * Turns the own video off. Without a publication it disables the video track and succeeds.
     * With one, it mutes video on the server when the own remote stream id is known, and otherwise
     * republishes with the video flag off. A stream without video fails with 6019; no connection
     * or a publish in flight fails with 6018.
     */
    void closeVideo(final MeetCallBack<Void> publishAudioCallback) {
        try {
            if (!ConferenceOperation.getInstance().isMeetConnect()) {
                publishAudioCallback.onFailed(6018, "当前的网络已经断开，不能操作");
                return;
            }
            if (isPublishAudioVideoing) {
                publishAudioCallback.onFailed(6018, "正在推送中，不能在closevideo");
                return;
            }
            if (publication == null) {
                if (localStream != null && localStream.hasVideo()) {
                    stopCamera();
                }
                publishAudioCallback.onSuccess(null);
                return;
            }

            if (localStream != null && localStream.hasVideo()) {
                LogUtils.debugInfo("关闭自己的视频");
                RemoteStream myRemoteStream = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
                if (myRemoteStream == null || TextUtils.isEmpty(myRemoteStream.id())) {
                    LogUtils.debugInfo("关闭自己的视频失败");
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            stopPublication();
                            isOpenVideo = false;
                            startAudioOrVideo(isLandscape(mContext), isOpenAudio, publishAudioCallback);
                        }
                    });
                } else {
                    // The track is disabled locally before the mute request, so video stops even
                    // if the mute is rejected; the flag changes only when the mute succeeds.
                    if(localStream!=null) {
                        localStream.disableVideo();
                        stopCamera();
                    }

                    LogUtils.debugInfo("----》closeVideo2");
                    updateVideoStatusBySocket(false, publishAudioCallback);
                }
            } else {
                publishAudioCallback.onFailed(6019, "推送的流没有视频，没法关闭");
            }
        } catch (Exception e) {
            e.printStackTrace();
            publishAudioCallback.onFailed(6019, e.getMessage());
        }
    }

    /**
     * Disables only the audio track of localStream; does nothing without a stream or an audio
     * track. updateMineAudioStatusBySocket calls it to mute.
     */
    void disableAudio() {
        if (localStream != null && localStream.hasAudio()) {
            if(localStream!=null)localStream.disableAudio();
        }
    }

    /**
     * Enables only the audio track of localStream; does nothing without a stream or an audio
     * track.
     */
    void enableAudio() {
        if (localStream != null && localStream.hasAudio()) {
            if(localStream!=null)localStream.enableAudio();
        }
    }

    /**
     * Drops every reference, including the singleton and the static share fields, without stopping
     * or disposing anything. Stopping is the job of stopPublication, disposeStream and
     * stopShareScreen.
     */
    public void release() {
        screenCapturer = null;
        screenStream = null;
        screenPublication = null;
        audioVideoUtil = null;
        localStream = null;
        publication = null;
        publishStats = null;
        publishShareStats = null;
    }

    /**
     * Applies an audio change in place: it toggles the local track, stores the flag and passes the
     * status from KtyAudioUtil.getAudioStatus to MeetPersonUtil for userId. It fails with 6002
     * when nothing is published. An error inside the toggle is logged and the call still reports
     * success.
     */
    private void updateMineAudioStatusBySocket(String userId, String pstreamid, boolean stopAudio, MeetCallBack<Void> meetActionCallBack) {
        try {
            if (publication == null) {
                meetActionCallBack.onFailed(6002, "没有推流");
                return;
            }
            try {
                if (stopAudio) {
                    disableAudio();
                } else {
                    enableAudio();
                }
                LogUtils.debugInfo("是否开启自己的音频：" + !stopAudio);
                // stopAudio true stores false, and the reverse, so getCurrentAudioStatus and later
                // attributes match the track.
                isOpenAudio = !stopAudio;
                MeetPersonUtil.getInstance().updatePersonBeanAudio(userId, KtyAudioUtil.getAudioStatus(stopAudio));
            } catch (Exception e) {
                e.printStackTrace();
            }
            meetActionCallBack.onSuccess(null);


        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6002, e.getMessage());
        }
    }


    /**
     * Mutes or unmutes the video track of the own publication on the server. Only after
     * confirmation does it store the flag, send the matching MessageUtil notice and update the
     * self participant (true when muted). A rejection leaves the flag unchanged and reports 6002.
     */
    private void updateVideoStatusBySocket(boolean openVideo, MeetCallBack<Void> meetActionCallBack) {
        try {
            if (publication == null) {
                meetActionCallBack.onFailed(6002, "没有推流");
                return;
            }
            if (openVideo) {
                publication.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        isOpenVideo = openVideo;
                        MessageUtil.unmuteMySelfVideo();
                        Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
                        if (participant != null)
                            MeetPersonUtil.getInstance().updatePersonBeanVideo(participant.id, false);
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
                    public void onSuccess(Void aVoid) {
                        isOpenVideo = openVideo;
                        MessageUtil.muteMySelfVideo();
                        Participant participant = MeetPersonUtil.getInstance().getMySelfInfo();
                        if (participant != null)
                            MeetPersonUtil.getInstance().updatePersonBeanVideo(participant.id, true);
                        meetActionCallBack.onSuccess(null);
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetActionCallBack.onFailed(6002, error.errorMessage);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6002, e.getMessage());
        }
    }

    /**
     * Asks the publication to disconnect its audio track. It fails with 6002 when there is no
     * publication or the request is rejected.
     */
    private void disconnectMineAudioStatusBySocket(MeetCallBack<Void> meetActionCallBack) {
        try {
            if (publication == null) {
                meetActionCallBack.onFailed(6002, "没有推流");
                return;
            }

            publication.disconnectAudio(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    meetActionCallBack.onSuccess(null);
                }

                @Override
                public void onFailure(KtyError error) {
                    meetActionCallBack.onFailed(6002, error.errorMessage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            meetActionCallBack.onFailed(6002, e.getMessage());
        }
    }

    /**
     * Detaches the own audio entirely, through ThreadPoolUtil. If the participant has a PSTN
     * stream id, that call is dropped first and the participant is marked notConnect only if the
     * drop succeeds; otherwise it is marked at once. The disconnect notice and request are then
     * sent, and success is reported without waiting for either outcome.
     */
    public void disconnectMyAudio(final MeetCallBack<Void>publishAudioCallback){

        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            publishAudioCallback.onFailed(6018, "当前的网络已经断开，不能操作");
            return;
        }

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                MeetPersonBean myPerson = MeetPersonUtil.getInstance().getMyPersonBean();
                if(myPerson!=null){
                    if(!TextUtils.isEmpty(myPerson.getPstnStreamId())){
                        DropUserUtil.dropMyPstn(new MeetCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                MeetPersonUtil.getInstance().updatePersonBeanAudio(myPerson.getId(),AudioStatus.notConnect);
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
                    }else {
                        MeetPersonUtil.getInstance().updatePersonBeanAudio(myPerson.getId(),AudioStatus.notConnect);
                    }
                }
                MessageUtil.disconnectMySelfVideo();
                disconnectMineAudioStatusBySocket(new MeetCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
                // With these flags set, later publishes and getCurrentAudioStatus report
                // notConnect.
                isOpenAudio = false;
                isDisconnectMyAudio = true;
                // Clearing the in-flight flag lets the audio and video toggles run again right
                // away.
                isPublishAudioVideoing = false;
                publishAudioCallback.onSuccess(null);
            }
        });
    }

    void switchCamera() {
        // My own stream here carries audio only; the camera capturer is the one of the own-capture publish.
        OtherPublishAudioVideoMethodUtil.getInstance().switchCamera();
    }



    /**
     * Recovers the own publish. An existing publication has its peer connection restarted in
     * place. Without one the stream is published again; publication is already null, so no stop is
     * needed. An active share is restarted in place in either case.
     */
    public void restartPublishStream() {
        if (publication != null) {
            LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
            PeerConnectUtil.dealPeerConnectRestart(publication.id());
        } else {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtils.debugInfo("restartPeerConnectionChannel --》 干掉重新推送成功");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtils.debugInfo("restartPeerConnectionChannel --》 干掉重新推送失败：" + msg);
                        }
                    });
                }
            });
        }


        if (screenPublication != null) {
            LogUtils.debugInfo("执行restartPeerConnectionChannel--->共享");
            PeerConnectUtil.dealPeerConnectRestart(screenPublication.id());
        }
    }


    /**
     * First step of screen sharing. It fails with 6040 while a whiteboard URL is cached, 6039 when
     * any share stream exists, and 6021 while a share is being set up. It then records orientation
     * and request code and opens the system capture consent screen. The Intent returned for that
     * request code is what dealShareScreenData consumes.
     */
    void shareScreen(final int currentRequestCode, final Activity activity, final MeetCallBack<Void> meetCallBack) {
        if(!TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl())){
            meetCallBack.onFailed(6040, "会中正在共享白板，不能共享");
            return;
        }
        if (KTMeetEngine.isHaveShareStream()) {
            meetCallBack.onFailed(6039, "会中已经有人共享了，不能共享");
            return;
        }
        if (isSharing && meetCallBack != null) {
            meetCallBack.onFailed(6021, "正在共享中，请勿频繁操作");
            return;
        }
        isLandscapeByShare = isLandscape(activity);
        this.currentRequestCode = currentRequestCode;

        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Without the projection service nothing is launched and no callback fires; with it, a
        // missing consent activity reports 6022.
        if (mediaProjectionManager != null) {
            try {
                activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), currentRequestCode);
            } catch (ActivityNotFoundException e) {
                LogUtils.debugInfo("系统不支持共享");
                if(meetCallBack!=null)meetCallBack.onFailed(6022, "不支持共享");
            }
        }
    }

    /**
     * Runs the same checks and records the same orientation and request code as shareScreen, but
     * launches nothing. The consent Intent must be obtained elsewhere before dealShareScreenData
     * is called.
     */
    void shareScreen2(final int currentRequestCode, final Activity activity, final MeetCallBack<Void> meetCallBack) {
        if(!TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl())){
            meetCallBack.onFailed(6040, "会中正在共享白板，不能共享");
            return;
        }
        if (KTMeetEngine.isHaveShareStream()) {
            meetCallBack.onFailed(6039, "会中已经有人共享了，不能共享");
            return;
        }
        if (isSharing && meetCallBack != null) {
            meetCallBack.onFailed(6021, "正在共享中，请勿频繁操作");
            return;
        }
        isLandscapeByShare = isLandscape(activity);
        this.currentRequestCode = currentRequestCode;
    }

    /**
     * Second step of screen sharing. Unlike shareScreen, an existing share stream blocks only when
     * it is not this participant's own. After startShare succeeds, a worker builds the capturer
     * and stream from the consent Intent and publishes them. A failure on that path stops the
     * share and reports to shareCallback.
     */
    void dealShareScreenData(final int currentRequestCode, final boolean isShareAudio, final Intent data, final MeetCallBack<Void> shareCallback) {
        if(!TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl())){
            shareCallback.onFailed(6040, "会中正在共享白板，不能共享");
            return;
        }
        if (KTMeetEngine.isHaveShareStream()&&!KTMeetEngine.isMyRemoteStream(KTMeetEngine.getShareStreamId())) {
            shareCallback.onFailed(6039, "会中已经有人共享了，不能共享");
            return;
        }
        if (isSharing && shareCallback != null) {
            shareCallback.onFailed(6021, "正在共享中，请勿频繁操作");
            return;
        }
        startShare(new MeetCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A missing Intent or a request code from an older request ends the work
                        // without calling shareCallback.
                        if (data == null || currentRequestCode != MineAudioVideoUtil.this.currentRequestCode) {
                            return;
                        }
                        try {
                            isSharing = true;

                            // Resolution follows the maximum height for the orientation. At 1080
                            // or more, landscape is 1920x1080 and portrait 1080x1920; below that
                            // (for example 720), landscape is 1280x720 and portrait 720x1280. Both
                            // branches overwrite the initial 720x1280.
                            int width = 720;
                            int height = 1280;
                            int maxHeight = CompanyMaxResolutionUtil.getMaxHeight(isLandscapeByShare);
                            if (maxHeight >= 1080) {
                                if(isLandscapeByShare){
                                    height = 1080;
                                    width = 1920;
                                }else {
                                    height = 1920;
                                    width = 1080;
                                }
                            } else {
                                if (isLandscapeByShare) {
                                    height = 720;
                                    width = 1280;
                                } else {
                                    height = 1280;
                                    width = 720;
                                }
                            }

                            // The capturer and startCapture get the same width, height and third
                            // argument, so capture starts at the size chosen above.
                            screenCapturer = new KtyScreenCapturer(data, width, height, 6);
                            // The share stream gets an audio track only when isShareAudio is true.
                            screenStream = new LocalStream(screenCapturer, isShareAudio ? new MediaConstraints.AudioTrackConstraints() : null);
                            screenCapturer.startCapture(width, height, 6);
                            HashMap<String, String> attrs = new HashMap<>();
                            attrs.put("from", "android");
                            screenStream.setAttributes(attrs);
                            LogUtils.debugInfo("当前共享的屏幕是横屏："+isLandscapeByShare+",width:"+width+",height:"+height);
                            // The profile depends on width alone. Widths 1920 and 1080 pick
                            // HD1080P, and so does the 1280 of a landscape 720-class share; only
                            // portrait 720x1280 picks HD720P.
                            PublishOptions publishOptions = PublishOptions.builder()
                                    .addVideoParameter(VideoEncodingUtil.getScreenShareEncoding(width>=1080?VideoContants.VideoProfileType.HD1080P:VideoContants.VideoProfileType.HD720P))
                                    .build();

                            ActionCallback<Publication> callBacks = new ActionCallback<Publication>() {
                                @Override
                                public void onSuccess(Publication publication) {
                                    isSharing = false;
                                    shareCallback.onSuccess(null);
                                    // Storing screenPublication marks the share as active for
                                    // stopShareScreen, the share stats, the restarts and
                                    // isMinePublishPeerConnect.
                                    screenPublication = publication;
                                }

                                @Override
                                public void onFailure(KtyError publishShareError) {
                                    // On rejection the share is stopped, and the capturer and
                                    // stream are released and nulled before 6022 is reported, so
                                    // the caller hears of the failure only after that release.
                                    isSharing = false;
                                    stopShare(new MeetCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {

                                        }
                                    });
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                LogUtils.debugInfo("停止共享-----》44444");
                                                if (screenCapturer != null) {
                                                    screenCapturer.stopCapture();
                                                    screenCapturer.dispose();
                                                    screenCapturer = null;
                                                }
                                                if (screenStream != null) {
                                                    screenStream.dispose();
                                                    screenStream = null;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            shareCallback.onFailed(6022, publishShareError.errorMessage);
                                        }
                                    });

                                }
                            };
                            ConferenceOperation.getInstance().getConferenceClient().publish(screenStream, publishOptions, callBacks);

                        } catch (Exception e) {
                            // Exceptions while building or publishing the share stop it and report
                            // 6022 with the exception's message.
                            e.printStackTrace();
                            stopShare(new MeetCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                }

                                @Override
                                public void onFailed(int code, String msg) {

                                }
                            });
                            shareCallback.onFailed(6022, e.getMessage());
                        }
                    }
                });

            }

            @Override
            public void onFailed(int code, String msg) {
                isSharing = false;
                LogUtils.debugInfo("停止共享-----》3333");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (screenCapturer != null) {
                                screenCapturer.stopCapture();
                                screenCapturer.dispose();
                                screenCapturer = null;
                            }
                            if (screenStream != null) {
                                screenStream.dispose();
                                screenStream = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shareCallback.onFailed(code, msg);
                    }
                });

            }
        });

    }

    /**
     * Tears down the own publish on the calling thread: under lockDispose it disposes localStream,
     * then stops the publication. Errors are logged and not reported.
     */
    public void unpublishVideo() {
        synchronized (lockDispose){
            try {
                LogUtils.debugInfo("自己 localCapturer dispose11111----unpublishVideo");
                disposeStream();

                stopPublication();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same teardown as unpublishVideo, handed to ThreadPoolUtil, with success reported once both
     * steps finish.
     */
    public void unPublishVideo(final MeetCallBack<Void> meetActionCallBack) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lockDispose){
                    LogUtils.debugInfo("自己 localCapturer dispose11111---unPublishVideo");
                    disposeStream();
                    stopPublication();


                    meetActionCallBack.onSuccess(null);
                }
            }
        });
    }


    /**
     * Disposes and nulls localStream under lockDispose, so the next publish builds a new stream
     * through getKtyLocalStream.
     */
    public void disposeStream() {
        synchronized (lockDispose) {
            LogUtils.debugInfo("自己 localCapturer dispose11111---disposeStream");
            try {
                if (localStream != null) {

                    localStream.dispose();
                    localStream=null;

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the current publication, if any, and always resets the field to null even when stop
     * throws, so a new publish can follow right away.
     */
    public void stopPublication() {

        try {
            if (publication != null) {
                publication.stop();
                LogUtils.debugInfo("自己 publication stop1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        publication = null;
        LogUtils.debugInfo("自己 publication stop2");
    }

    /**
     * Ends screen sharing. It returns without calling the callback when there is no screen
     * publication. The capturer, the stream (only if it has video) and the publication are
     * released, each in its own try, so one failure does not skip the rest.
     */
    void stopShareScreen(final MeetCallBack<Void> meetCallBack) {
        if (screenPublication == null) {
            LogUtils.debugInfo("不在共享，不需要释放");
            return;
        }

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                boolean hasShareScreen = false;
                if (screenStream != null) {
                    hasShareScreen = true;
                } else {
                    // With no share stream, success is reported at once while the remaining
                    // release still runs.
                    meetCallBack.onSuccess(null);
                }
                try {
                    if (screenCapturer != null) {
                        LogUtils.debugInfo("停止共享 screenCapturer dispose");
                        screenCapturer.stopCapture();
                        screenCapturer.dispose();
                        screenCapturer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugInfo("停止共享 screenCapturer dispose异常了：" + e.getMessage());
                }
                try {
                    if (screenStream != null && screenStream.hasVideo()) {
                        LogUtils.debugInfo("停止共享 screenStream dispose");
                        screenStream.dispose();
                        screenStream = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (screenPublication != null) {
                        LogUtils.debugInfo("停止共享 screenPublication stop");
                        screenPublication.stop();
                        screenPublication = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When a share stream existed, recording of the share is stopped (outcome ignored)
                // and stopShare delivers the result to the caller.
                if (hasShareScreen) {
                    LogUtils.debugInfo("停止共享 screenPublication stop 停止录制");
                    RecordStreamUtil.stopRecordShareStream(new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }

                        @Override
                        public void onFailed(int code, String msg) {

                        }
                    });
                    stopShare(meetCallBack);
                }
            }
        });

    }

    /**
     * Raw WebRTC stats of the own publication. It fails with 6046 when nothing is published or the
     * request is rejected.
     */
    public void getStats(final MeetCallBack<RTCStatsReport> meetCallBack) {
        try {
            if (publication != null) {
                publication.getStats(new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {
                        meetCallBack.onSuccess(rtcStatsReport);
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetCallBack.onFailed(6046, "获取推送视频状况失败");
                    }
                });
            } else {
                meetCallBack.onFailed(6046, "还未推送视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same source as the raw variant, but the report is written to WriteLog and converted into a
     * VideoStats by the shared publishStats, using currentRateTime.
     */
    public void getStats(final int currentRateTime, final MeetCallBack<VideoStats> meetCallBack) {
        try {
            if (publication != null) {
                publication.getStats(new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {
                        WriteLog.write("------------------自己的流状况1----------------------");
                        WriteLog.write(rtcStatsReport.toString());
                        WriteLog.write("------------------自己的流状况2----------------------");
                        if (publishStats == null) publishStats = new PublishStats();
                        meetCallBack.onSuccess(publishStats.getUpdateStats(rtcStatsReport, true, currentRateTime));
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetCallBack.onFailed(6046, "获取推送视频状况失败");
                    }
                });
            } else {
                meetCallBack.onFailed(6046, "还未推送视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Like the VideoStats variant, but returns the MediaStats form from the same publishStats
     * object.
     */
    public void getStats2(final int currentRateTime, final MeetCallBack<MediaStats> meetCallBack) {
        try {
            if (publication != null) {
                publication.getStats(new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {

                        WriteLog.write("------------------自己的流状况1----------------------");
                        WriteLog.write(rtcStatsReport.toString());
                        WriteLog.write("------------------自己的流状况2----------------------");
                        if (publishStats == null) publishStats = new PublishStats();
                        meetCallBack.onSuccess(publishStats.getUpdateMediaStats(rtcStatsReport, true, currentRateTime));
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetCallBack.onFailed(6046, "获取推送视频状况失败");
                    }
                });
            } else {
                meetCallBack.onFailed(6046, "还未推送视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Raw WebRTC stats of the screen-share publication, with the same 6046 failures as the
     * own-stream variant.
     */
    public void getShareStats(final MeetCallBack<RTCStatsReport> meetCallBack) {
        try {
            if (screenPublication != null) {
                screenPublication.getStats(new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {
                        meetCallBack.onSuccess(rtcStatsReport);
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetCallBack.onFailed(6046, "获取推送视频状况失败");
                    }
                });
            } else {
                meetCallBack.onFailed(6046, "还未推送视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share stats converted by publishShareStats, which is kept apart from the own-stream object.
     */
    public void getShareStats(final int currentRateTime, final MeetCallBack<VideoStats> meetCallBack) {
        try {
            if (screenPublication != null) {
                screenPublication.getStats(new ActionCallback<RTCStatsReport>() {
                    @Override
                    public void onSuccess(RTCStatsReport rtcStatsReport) {
                        WriteLog.write("------------------自己的共享流状况1----------------------");
                        WriteLog.write(rtcStatsReport.toString());
                        WriteLog.write("------------------自己的共享流状况2----------------------");
                        if (publishShareStats == null) publishShareStats = new PublishStats();
                        meetCallBack.onSuccess(publishShareStats.getUpdateStats(rtcStatsReport, true, currentRateTime));
                    }

                    @Override
                    public void onFailure(KtyError error) {
                        meetCallBack.onFailed(6046, "获取推送视频状况失败");
                    }
                });
            } else {
                meetCallBack.onFailed(6046, "还未推送视频");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 checks the own publication and type 2 the share, matching the codes from
     * isMinePublishPeerConnect. It returns true, meaning disconnected, for an unknown type, a
     * missing publication or id, or no channel or ICE state; otherwise PeerConnectStatusUtil
     * decides from the ICE state.
     */
    public boolean getPublishPeerConnectIsDisConnect(int type) {
        PeerConnectionChannel peerConnectionChannel = null;
        if (type == 1 && publication != null && !TextUtils.isEmpty(publication.id())) {
            peerConnectionChannel = ConferenceOperation.getInstance().getConferenceClient().getPeerConnectionById(publication.id());
        } else if (type == 2 && screenPublication != null && !TextUtils.isEmpty(screenPublication.id())) {
            peerConnectionChannel = ConferenceOperation.getInstance().getConferenceClient().getPeerConnectionById(screenPublication.id());
        }
        if (peerConnectionChannel != null && peerConnectionChannel.getIceConnectionState() != null) {
            return PeerConnectStatusUtil.isPeerDisconnect(peerConnectionChannel.getIceConnectionState());
        }
        return true;

    }

    /**
     * Full recovery by type. Type 1 stops the own publication and publishes localStream again;
     * type 2 restarts only the share's peer connection in place; any other type is only logged.
     */
    public void dealAccessNodeError(final int type) {
        LogUtils.debugInfo("-------》dealAccessNodeError：type --->" + type);
        if (type == 1) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
                    stopPublication();
                    startAudioOrVideo(isLandscape(mContext), isOpenAudio, new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtils.debugInfo("restartPeerConnectionChannel --》 干掉重新推送成功");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            LogUtils.debugInfo("restartPeerConnectionChannel --》 干掉重新推送失败：" + msg);
                        }
                    });
                }
            });
        } else if (type == 2) {
            if (screenPublication != null) {
                LogUtils.debugInfo("执行restartPeerConnectionChannel--->共享");
                PeerConnectUtil.dealPeerConnectRestart(screenPublication.id());
            }
        }
    }

    /**
     * Chooses between an in-place restart and a full republish. A reason that AccessNodeUtil does
     * not classify as ICE failure goes to dealAccessNodeError. For type 1, a missing publication,
     * or one that PeerConnectUtil says needs a new peer connection, also goes there; otherwise it
     * is restarted in place. Type 2 with an active share restarts in place.
     */
    public void restartPublishStream(int type, String reason) {
        if (!AccessNodeUtil.isIceFailed(reason)) {
            dealAccessNodeError(type);
            return;
        }
        if (type == 1) {
            if (publication == null) {
                dealAccessNodeError(type);
                return;
            }
            if (PeerConnectUtil.isNeedCreateNewPc(publication.id())) {
                dealAccessNodeError(type);
                return;
            }
            LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
            PeerConnectUtil.dealPeerConnectRestart(publication.id());
        } else if (type == 2 && screenPublication != null) {
            LogUtils.debugInfo("执行restartPeerConnectionChannel--->共享");
            PeerConnectUtil.dealPeerConnectRestart(screenPublication.id());
        }
    }

    public KtyLocalStream getLocalStream() {
        return localStream;
    }

    /**
     * Maps the flags to a status; the open flag yields active and the closed flag inactive,
     * the same mapping used when publishing.
     */
    public AudioStatus getCurrentAudioStatus() {
        // The disconnect flag is checked first, so isDisconnectMyAudio true gives notConnect even
        // when isOpenAudio is true.
        return isDisconnectMyAudio ? AudioStatus.notConnect : (isOpenAudio ? AudioStatus.active : AudioStatus.inactive);
    }

    /**
     * Classifies a publication id: 1 for the own publication, 2 for the screen share, 0 for
     * neither. These are the type codes the restart and disconnect checks accept.
     */
    public int isMinePublishPeerConnect(String id) {
        if (publication != null && !TextUtils.isEmpty(publication.id()) && publication.id().equals(id)) {
            return 1;
        }
        if (screenPublication != null && !TextUtils.isEmpty(screenPublication.id()) && screenPublication.id().equals(id)) {
            return 2;
        }
        return 0;
    }

    public Context getmContext() {
        return mContext;
    }

    /**
     * Resizes an active share after rotation, only when capturer, stream and publication all
     * exist: 1280x720 in landscape, 720x1280 in portrait. The 1080-class sizes that
     * dealShareScreenData may pick are not used here, so such a share continues at 720-class size
     * after a rotation.
     */
    public void onConfigurationChangedToShareScreen(boolean isLandscape) {
        try {
            if (screenCapturer != null && screenStream != null && screenPublication != null) {
                int width = 720;
                int height = 1280;
                if (isLandscape) {
                    width = 1280;
                    height = 720;
                }
                screenCapturer.changeCaptureFormat(width, height, 6);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addLocalVideoRender(BaseVideoRender videoRender) {

    }

    /**
     * Only disables the video track of localStream; it does nothing without a stream or video
     * track.
     */
    @Override
    public void stopCamera() {
        if (localStream != null && localStream.hasVideo()) {
            if(localStream!=null)localStream.disableVideo();
        }
    }

    /**
     * Re-enables the video track of localStream; openVideo and recoverLocalStream call it to
     * resume video.
     */
    @Override
    public void startCapture() {
        if (localStream == null) return;
        if (localStream != null && localStream.hasVideo()) {
            if(localStream!=null)localStream.enableVideo();
        }
    }

}

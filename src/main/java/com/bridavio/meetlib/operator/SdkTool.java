/*
 * Exposes the meeting SDK as one static facade: nearly every public method validates its callback
 * and then forwards to a helper singleton or utility that does the real work, such as conference
 * operation, local audio and video, stream mixing, the participant list, cached join data, SIP or
 * the white board. Three public static flags hold state shared across calls: isHandup lets the
 * asynchronous call chain abandon itself after handup, isUseHttps records the certificate choice,
 * and isNeedStartNetCollectByAuto records the network-analysis choice. A callback passed to
 * checkMeetCallBack must be non-null, or an IllegalStateException is thrown before any work
 * starts. Presenter-only actions check isMySelfIsPresenter locally and fail through the callback,
 * mostly with code 6040, without sending anything. The call method chains token login, meeting
 * creation, joining, a SIP call tried up to three times and an audio-only publish.
 */
package com.bridavio.meetlib.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridavio.base.AecDump;
import com.bridavio.base.CustomAudioConfig;
import com.bridavio.base.PCFactoryProxy;
import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.JoinConferenceTimeOutCallBack;
import com.bridavio.meetlib.callback.KtListener;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.callback.MeetLogListener;
import com.bridavio.meetlib.callback.MeetVideoBufferCallBack;
import com.bridavio.meetlib.callback.OnAudioChangeListener;
import com.bridavio.meetlib.callback.OnCameraListener;
import com.bridavio.meetlib.callback.OnVideoChangeListener;
import com.bridavio.meetlib.callback.PushVideoFileCallBack;
import com.bridavio.meetlib.callback.SaveImageCallBack;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.http.HttpUtils;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.CallSipRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.model.AudioRoute;
import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.AvailableBitrateBean;
import com.bridavio.meetlib.model.InviteMobilePhoneBean;
import com.bridavio.meetlib.model.MediaStats;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.NetworkQosParam;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.model.UserJoinPermissionBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.util.CameraUtil;
import com.bridavio.meetlib.util.ImageBase64Utils;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MicUtil;
import com.bridavio.meetlib.util.SpeakerUtil;
import com.bridavio.meetlib.widget.BaseVideoRender;
import com.bridavio.meetlib.widget.WhiteBoradView;

import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.KTRTCConfig;

/**
 * 会议sdk操作类,提供各种方法
 * 请注意：使用前必须先调用initSdk()方法
 */
public class SdkTool {


    /**
     * 是否用https
     */
    public static boolean isUseHttps = false;
    /**
     * 是否已调用handup挂断
     */
    public static boolean isHandup = false;
    /**
     * 是否自动开始网络质量统计
     */
    public static boolean isNeedStartNetCollectByAuto;


    /**
     * 初始化sdk,使用会议sdk必须执行此操作
     *
     * @param context context
     */
    public static void initSdk(Context context) {
        // Every other entry point depends on the context set up here. enableCustomAudioCapture
        // later asks ContextInitializationUtil whether this has run and reinitializes through it.
        ContextInitializationUtil.init(context);
    }


    /**
     * 设置YUV数据保存的路径与文件名
     *
     * @param path YUV数据保存的路径与文件名
     */
    public static void setYuvSavePath(String path) {
        // Writes to the process-wide KTRTCConfig singleton, so the setting is shared by every
        // later session rather than tied to one meeting.
        KTRTCConfig.getInstance().setYuvSavePath(path);
    }

    /**
     * 开启音频日志打印
     */
    public static void openAudioDebugLog() {
        // Only ever passes true, so this facade can switch audio logging on but offers no call to
        // switch it off again.
        KTRTCConfig.getInstance().setWriteAudioLog(true);
    }

    /**
     * 开启视频延迟debug日志打印
     */
    public static void openVideoDelayDebugLog() {
        // Like openAudioDebugLog, this sets the KTRTCConfig flag to true and has no matching call
        // here to clear it.
        KTRTCConfig.getInstance().setWriteVideoDelayLog(true);
    }

    /**
     * 屏幕共享时的配置变化通知
     *
     * @param isChange 是否变化
     */
    public static void onConfigurationChangedToShareScreen(boolean isChange) {
        // Pure pass-through to the local audio/video singleton, which owns the screen-share
        // configuration state.
        MineAudioVideoUtil.getInstance().onConfigurationChangedToShareScreen(isChange);
    }

    /**
     * 获取会议室id
     *
     * @return 会议id，没有时返回空字符串
     */
    public static String getConferenceId() {
        String id = ConferenceOperation.getInstance().getConferenceId();
        // Normalises both null and empty ids to "", so callers can compare the result without a
        // null check.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * 根据流id，获取RemoteStream
     *
     * @param streamId 流id
     * @return RemoteStream
     */
    public static RemoteStream getRemoteStreamById(String streamId) {
        // Lookup is done entirely by RemoteStreamUtil; this facade keeps no stream map of its own.
        return RemoteStreamUtil.getRemoteStreamById(streamId);
    }

    /**
     * 判断是否是共享流
     *
     * @param remoteStream RemoteStream
     * @return 是否是共享流
     */
    public static boolean isShareStream(RemoteStream remoteStream) {
        return RemoteStreamUtil.isShareStream(remoteStream);
    }


    /**
     * 判断远端流是否处于活动状态
     *
     * @param streamId 流id
     * @return 流是否处于活动状态
     */
    public static boolean remoteStreamStatusIsActive(String streamId) {
        // Two steps: the id is first resolved through getRemoteStreamById, and the activity check
        // then receives whatever stream object that lookup produced.
        return RemoteStreamUtil.remoteStreamStatusIsActive(getRemoteStreamById(streamId));
    }

    /**
     * 判断是否开启了共享屏幕
     *
     * @return 是否开启了共享屏幕
     */
    public static boolean isHaveShareStream() {
        // Asks RemoteStreamUtil whether any current stream is a share stream; getShareStreamId
        // below returns that stream's id.
        return RemoteStreamUtil.isHaveShareStream();
    }


    /**
     * 获取共享屏幕流id
     *
     * @return 共享屏幕流id
     */
    public static String getShareStreamId() {
        return RemoteStreamUtil.getShareStreamId();
    }

    /**
     * 禁用本地音频
     */
    public static void disableAudio() {
        // Synchronous variant with no callback, unlike closeAudio, which reports its result
        // through a MeetCallBack.
        MineAudioVideoUtil.getInstance().disableAudio();
    }

    /**
     * 恢复本地音频
     */
    public static void enableAudio() {
        // Counterpart of disableAudio; also synchronous and without a callback.
        MineAudioVideoUtil.getInstance().enableAudio();
    }

    /**
     * 关闭所有远端音频播放
     */
    public static void muteRemoteAudio(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Works on the subscribed mix stream rather than on each remote stream one by one, so all
        // remote audio is muted in a single operation.
        MixStreamSubscribeUtil.getInstance().muteMixStreamAudio(meetActionCallBack);
    }

    /**
     * 打开所有远端音频播放
     */
    public static void unmuteRemoteAudio(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Mirror of muteRemoteAudio; the same mix-stream helper restores playback and reports
        // through the callback.
        MixStreamSubscribeUtil.getInstance().unmuteMixStreamAudio(meetActionCallBack);
    }

    /**
     * 入会初始化
     */
    public static void initJonConference(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // call() runs this same joinInit with empty callbacks after the SIP call succeeds; direct
        // callers receive the result here instead.
        ConferenceOperation.getInstance().joinInit(meetActionCallBack);
    }

    /**
     * 释放资源
     */
    public static void releaseMeet() {
        // Full release path; handup uses release2 instead, once the meeting has ended.
        ConferenceOperation.getInstance().release();
    }

    /**
     * 移除所有监听
     */
    public static void removeAllListener() {
        // Removes the video, audio and conference listeners. The camera listener and the
        // KtListener are not touched here.
        ConferenceOperation.getInstance().removeOnVideoChangeListener();
        ConferenceOperation.getInstance().removeOnAudioChangeListener();
        ConferenceOperation.getInstance().removeConferenceListener();
        // Needed because addConferenceListener registers the same MeetListener as an audio-route
        // listener too; without this line that second registration would stay in place.
        AudioInitializationUtil.getInstance().removeAudioRouteListener();
    }


    /**
     * 检测有无可用摄像头
     *
     * @param context Context
     * @return 是否有可用摄像头
     */
    public static boolean checkCamera(Context context) {
        // The && short-circuits: isCameraCanUse is only evaluated when hasCamera reports a camera
        // for this context.
        return CameraUtil.hasCamera(context) && CameraUtil.isCameraCanUse();
    }

    /**
     * 获取摄像头设备名称
     *
     * @return 摄像头设备名称
     */
    public static String getCameraDeviceName() {
        return CameraUtil.getCameraName();
    }

    /**
     * 检测有无可用麦克风
     *
     * @return 是否有可用麦克风
     */
    public static boolean checkHasMicrophone() {
        // The no-argument overload checks whether the microphone can actually be used; the Context
        // overload below only checks whether the device has one.
        return MicUtil.validateMicAvailability();
    }

    /**
     * 检测设备是否有麦克风
     *
     * @param context Context
     * @return 是否有麦克风
     */
    public static boolean checkHasMicrophone(Context context) {
        return MicUtil.hasMicrophone(context);
    }

    /**
     * 设置电话优先的逻辑
     *
     * @param isUseAudioPrecedence 是否电话优先的逻辑
     */
    public static void setAudioPrecedence(boolean isUseAudioPrecedence) {
        // Only stores the preference in CacheDataUtil; whatever reads it later applies it.
        CacheDataUtil.setIsUseAudioPrecedence(isUseAudioPrecedence);
    }


    /**
     * 检测入会环境
     *
     * @param context         Context
     * @param meetingKey      会议号
     * @param name            自己的名称
     * @param userId          唯一id
     * @param meetingPassword 会议密码
     * @param meetCallBack                  回调
     */
    public static void checkMeetStatus(final Context context, final String meetingKey, final String name,
                                       final String userId, final String meetingPassword, MeetCallBack<Boolean> meetCallBack) {
        // Like most methods here, a null callback throws immediately instead of being silently
        // ignored.
        checkMeetCallBack(meetCallBack);
        MeetUtil.checkMeetStatus(context, meetingKey, name, userId, meetingPassword, meetCallBack);
    }


    /**
     * 创建会议
     *
     * @param name      创建会议人的名称
     * @param meetType  创建会议类型
     * @param meetCallBack 回调
     */
    public static void createMeet(String name, MeetType meetType, final MeetCallBack<String> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // call() reuses this method with MeetType.AudioMeet and the name returned by token login.
        MeetUtil.createMeet(name, meetType, meetCallBack);
    }


    /**
     * 开启或关闭网络分析，开启时立即开始网络质量统计
     *
     * @param isNeedNetAnalysis 是否开启网络分析
     */
    public static void enableNetAnalysis(boolean isNeedNetAnalysis) {
        // The flag is stored first. Passing true also starts watching at once, while false only
        // clears the flag and leaves any running watch alone; stopNetworkQualityWatch stops it.
        isNeedStartNetCollectByAuto = isNeedNetAnalysis;
        if (isNeedNetAnalysis) {
            startNetworkQualityWatch();
        }
    }

    /**
     * 设置是否自动开始网络质量统计
     *
     * @param isNeedNetAnalysis 是否自动开始
     */
    public static void setNeedStartNetCollectByAuto(boolean isNeedNetAnalysis) {
        // Unlike enableNetAnalysis, this only records the flag and never starts or stops watching.
        isNeedStartNetCollectByAuto = isNeedNetAnalysis;
    }

    /**
     * 开始网络质量统计
     */
    public static void startNetworkQualityWatch() {
        // Starting means switching MeetNetUtil into watching the other side's network stats.
        MeetNetUtil.getInstance().setStartToWatchOtherNetStats(true);
    }

    /**
     * 停止网络质量统计
     */
    public static void stopNetworkQualityWatch() {
        // Stopping is done by releasing MeetNetUtil completely, not by clearing the flag set in
        // startNetworkQualityWatch.
        MeetNetUtil.getInstance().release();
    }

    /**
     * 加入已经创建好的会议
     *
     * @param context         Context
     * @param name            自己的名称
     * @param meetingNumber   会议号
     * @param userId          会议用户身份
     * @param meetingPassword 会议密码
     * @param meetCallBack                  回调
     */
    public static void joinMeet(Context context, String name, String meetingNumber,
                                String userId, String meetingPassword, MeetCallBack<Boolean> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // call() joins through MeetUtil.joinMeet directly, passing an empty password, rather than
        // through this method.
        MeetUtil.joinMeet(context, name, meetingNumber, userId, meetingPassword, meetCallBack);
    }

    /**
     * 忽略密码加入会议
     *
     * @param context         Context
     * @param name            自己的名称
     * @param meetingNumber   会议号
     * @param userId          会议用户身份
     * @param meetingPassword 会议密码
     * @param meetCallBack                  回调
     */
    public static void joinMeetIgnorePassword(Context context, String name, String meetingNumber,
                                              String userId, String meetingPassword, MeetCallBack<Boolean> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // The password is still forwarded; MeetUtil.joinMeetIgnorePassword decides how to use it.
        MeetUtil.joinMeetIgnorePassword(context, name, meetingNumber, userId, meetingPassword, meetCallBack);
    }

    /**
     * 结束会议
     */
    public static void endMeeting(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Only ends the meeting. Unlike handup, it neither sets isHandup nor releases resources.
        MeetUtil.endMeeting(meetActionCallBack);
    }

    /**
     * 挂断：结束会议并释放资源，也用于取消呼叫
     */
    public static void handup(MeetCallBack<Void> meetActionCallBack) {
        // Set before the callback check, so even if the next line throws on a null callback, any
        // call() chain still in flight sees the hang-up at its next checkpoint and stops.
        isHandup = true;
        checkMeetCallBack(meetActionCallBack);
        // The listener attached by call() is detached before the meeting is ended.
        ConferenceOperation.getInstance().removeKtListener();
        // Both outcomes of ending the meeting run release2 before the caller is told, so resources
        // are released even when ending fails.
        MeetUtil.endMeeting(new MeetCallBack<Void>() {
            @Override
            public void onFailed(int code, String error) {
                // On failure the release still happens and the original code and message are
                // forwarded unchanged.
                ConferenceOperation.getInstance().release2();
                meetActionCallBack.onFailed(code, error);
            }

            @Override
            public void onSuccess(Void data) {
                // The caller's onSuccess runs only after release2 has returned; null is the only
                // value a Void callback can receive.
                ConferenceOperation.getInstance().release2();
                meetActionCallBack.onSuccess(null);
            }
        });
    }

    /**
     * 离开会议
     */
    public static void leaveMeeting(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Unlike handup, this neither sets isHandup nor releases resources here.
        MeetUtil.leaveMeeting(meetActionCallBack);
    }


    /**
     * 添加会议监听
     *
     * @param meetListener 会议监听
     */
    public static void addConferenceListener(MeetListener meetListener) {
        // The same listener object is registered in two places, in ConferenceOperation and in
        // AudioInitializationUtil; removeAllListener undoes both registrations.
        ConferenceOperation.getInstance().addConferenceListener(meetListener);
        AudioInitializationUtil.getInstance().addAudioRouteListener(meetListener);
    }

    /**
     * 添加摄像头监听
     *
     * @param onCameraListener OnCameraListener
     */
    public static void addCameraListener(OnCameraListener onCameraListener) {
        // Uses set rather than add, so the camera listener is a single slot in
        // ConferenceOperation, unlike the video and audio listeners below.
        ConferenceOperation.getInstance().setCameraListener(onCameraListener);
    }

    /**
     * 添加视频变化监听
     *
     * @param onVideoChangeListener OnVideoChangeListener
     */
    public static void addOnVideoChangeListener(OnVideoChangeListener onVideoChangeListener) {
        ConferenceOperation.getInstance().addOnVideoChangeListener(onVideoChangeListener);
    }

    /**
     * 添加音频变化监听
     *
     * @param onAudioChangeListener OnAudioChangeListener
     */
    public static void addOnAudioChangeListener(OnAudioChangeListener onAudioChangeListener) {
        ConferenceOperation.getInstance().addOnAudioChangeListener(onAudioChangeListener);
    }

    /**
     * 设置日志监听
     *
     * @param meetLogListener MeetLogListener
     */
    public static void setMeetLogListener(MeetLogListener meetLogListener) {
        // The listener is held statically by LogUtils, so it outlives any single meeting until it
        // is replaced.
        LogUtils.setMeetLogListener(meetLogListener);
    }


    /**
     * 打开会议麦克风，打开音频
     */
    public static void openAudio(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Uses the main local publish path; the ByOtherMode variants below go through
        // OtherPublishAudioVideoMethodUtil, a separate publisher.
        MineAudioVideoUtil.getInstance().openAudio(meetActionCallBack);
    }

    /**
     * 以其他推流方式打开音频
     */
    public static void openAudioByOtherMode(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Acts only on the stream published through OtherPublishAudioVideoMethodUtil, not on the
        // main local stream.
        OtherPublishAudioVideoMethodUtil.getInstance().openAudio(meetActionCallBack);
    }


    /**
     * 以其他推流方式关闭音频
     */
    public static void closeAudioByOtherMode(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        OtherPublishAudioVideoMethodUtil.getInstance().closeAudio(meetActionCallBack);
    }

    /**
     * 打开会议摄像头，打开视频
     */
    public static void openVideo(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Main-path counterpart of openVideoByOtherMode.
        MineAudioVideoUtil.getInstance().openVideo(meetActionCallBack);
    }

    /**
     * 切换摄像头
     */
    public static void switchCamera() {
        // No callback; the switch is handled entirely inside MineAudioVideoUtil.
        MineAudioVideoUtil.getInstance().switchCamera();
    }

    /**
     * 以其他推流方式打开视频
     */
    public static void openVideoByOtherMode(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        OtherPublishAudioVideoMethodUtil.getInstance().openVideo(meetActionCallBack);
    }

    /**
     * 以其他推流方式关闭视频
     */
    public static void closeVideoByOtherMode(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        OtherPublishAudioVideoMethodUtil.getInstance().closeVideo(meetActionCallBack);
    }

    /**
     * 关闭会议麦克风，关闭音频
     */
    public static void closeAudio(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        // Main-path close; closeAudioByOtherMode affects only the other publisher.
        MineAudioVideoUtil.getInstance().closeAudio(meetActionCallBack);
    }


    /**
     * 关闭会议摄像头，关闭视频
     */
    public static void closeVideo(MeetCallBack<Void> meetActionCallBack) {
        checkMeetCallBack(meetActionCallBack);
        MineAudioVideoUtil.getInstance().closeVideo(meetActionCallBack);
    }

    /**
     * 执行停止采集操作
     */
    public static void closeCapturer() {
        // The method is named closeCapturer but calls stopCamera on the local util; startCapture
        // is its counterpart.
        MineAudioVideoUtil.getInstance().stopCamera();
    }

    /**
     * 执行开始采集操作
     */
    public static void startCapture() {
        MineAudioVideoUtil.getInstance().startCapture();
    }

    /**
     * 获取会议统计数据
     *
     * @param meetCallBack MeetCallBack<MediaStats>
     */
    public static void getMinePublishAudioVideoStats(final int ssrc, final MeetCallBack<MediaStats> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Goes to getStats2 and yields MediaStats, while getMinePublishStreamStats uses getStats
        // and yields VideoStats; both are keyed by ssrc.
        MineAudioVideoUtil.getInstance().getStats2(ssrc, meetCallBack);
    }

    /**
     * 获取自己推送的流数据
     *
     * @param meetCallBack MeetCallBack<VideoStats>
     */
    public static void getMinePublishStreamStats(final int ssrc, final MeetCallBack<VideoStats> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        MineAudioVideoUtil.getInstance().getStats(ssrc, meetCallBack);
    }


    /**
     * 获取以其他推流方式推送的流数据
     *
     * @param meetCallBack MeetCallBack<VideoStats>
     */
    public static void getMinePublishStreamStatsByOtherMode(final int ssrc, final MeetCallBack<VideoStats> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Single-stream form for the other publisher; getMinePublishStreamStatsByOtherMode2 looks
        // the stream up by id through ConferenceOperation instead.
        OtherPublishAudioVideoMethodUtil.getInstance().getStats(ssrc, meetCallBack);
    }

    /**
     * 获取自己推送的流数据,多流获取
     *
     * @param streamId     流id
     * @param ssrc         ssrc
     * @param meetCallBack MeetCallBack<VideoStats>
     */
    public static void getMinePublishStreamStatsByOtherMode2(String streamId, final int ssrc, final MeetCallBack<VideoStats> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Multi-stream form: streamId selects which stream published in other mode is queried,
        // then ssrc selects within it.
        ConferenceOperation.getInstance().getMinePublishStreamStatsByOtherMode(streamId, ssrc, meetCallBack);
    }

    /**
     * 获取是否断开连接
     *
     * @param ssrc ssrc
     * @return 是否断开连接
     */
    public static boolean getPublishPeerConnectIsDisConnect(int ssrc) {
        // Answered synchronously from MineAudioVideoUtil's own connection state for the given
        // ssrc.
        return MineAudioVideoUtil.getInstance().getPublishPeerConnectIsDisConnect(ssrc);
    }


    /**
     * 设置会议中的远端音频流是否静音
     *
     * @param isMuteRemoteStreamAudio 是否静音
     */
    public static void setMuteRemoteAudioByJoin(boolean isMuteRemoteStreamAudio) {
        // Stored in ConferenceOperation; setMeetDisconnectAudio below writes the same join-time
        // mute flag on MixStreamSubscribeUtil.
        ConferenceOperation.getInstance().setMuteRemoteAudioByJoin(isMuteRemoteStreamAudio);
    }


    /**
     * 设置断开麦克风的状态
     *
     * @param isDisconnectCapturer 断开麦克风的状态
     */
    public static void setMeetDisconnectAudio(boolean isDisconnectCapturer) {
        // Records whether the local microphone is disconnected.
        MineAudioVideoUtil.getInstance().setDisconnectMyAudio(isDisconnectCapturer);

        // Clears the mix-stream join mute whatever value was passed, so calling this always
        // re-enables remote audio through the mix.
        MixStreamSubscribeUtil.getInstance().setMuteRemoteAudioByJoin(false);
    }


    /**
     * 开启音量评估
     */
    public static void enableAudioVolumeEvaluation() {
        // Pairs with disableAudioVolumeEvaluation; both only toggle state in ConferenceOperation.
        ConferenceOperation.getInstance().enableAudioVolumeEvaluation();

    }

    /**
     * 关闭音量评估
     */
    public static void disableAudioVolumeEvaluation() {
        ConferenceOperation.getInstance().disableAudioVolumeEvaluation();
    }

    /**
     * 获取自己的会议信息
     *
     * @return 自己的会议信息
     */
    public static Participant getMySelfInfo() {
        // Returns MeetPersonUtil's record of the local participant; getMySelfId below gives its id
        // with null normalised.
        return MeetPersonUtil.getInstance().getMySelfInfo();
    }


    /**
     * 空实现
     */
    public static void releaseNative() {

    }

    /**
     * 空实现
     */
    public static void enableCustomVideoCapture(boolean isEnable) {

    }

    /**
     * 设置自定义音频采集，配置改变且已初始化时会重新初始化
     *
     * @param useCustomAudioRecord 是否使用自定义音频采集
     * @param sampleRate           采样率
     * @param channels             声道数
     */
    public static void enableCustomAudioCapture(boolean useCustomAudioRecord, int sampleRate, int channels) {
        // Computed before the fields are overwritten; only a change of the flag counts. For
        // example, calling (true, 48000, 2) when the flag is already true updates the rate and
        // channels but leaves isChanged false, so no reinitialization follows.
        boolean isChanged = CustomAudioConfig.useCustomAudioRecord != useCustomAudioRecord;
        CustomAudioConfig.useCustomAudioRecord = useCustomAudioRecord;
        // Rate and channels are stored even when nothing is reinitialized.
        CustomAudioConfig.sampleRate = sampleRate;
        CustomAudioConfig.channels = channels;
        // Reinitializes only when initSdk has already run and the flag actually flipped. Before
        // initSdk the values are only stored.
        if (ContextInitializationUtil.isContextHasInitialized() && isChanged) {
            ContextInitializationUtil.reinitContext();
        }
    }


    /**
     * 用于渲变化，speaker传主要的视频渲染，slave传的是子视图的渲染
     *
     * @param speakerViewId 主要的视图id
     * @param slaveViewId   小视图id
     */
    public static void changeLocalRemoteView(String speakerViewId, String slaveViewId) {
        // Both renders are found by view id in VideoSubscribeUtil.
        BaseVideoRender speakerVideoRender = VideoSubscribeUtil.getInstance().getVideoRenderByViewId(speakerViewId);
        BaseVideoRender slaveVideoRender = VideoSubscribeUtil.getInstance().getVideoRenderByViewId(slaveViewId);


        // Captured before the speaker render is changed, so the slave receives the local stream
        // the speaker held before the swap.
        KtyLocalStream speakerLocalStream = speakerVideoRender.getKtyLocalStream();

        // The speaker render takes over the slave's remote stream together with the subscribe
        // cache entry looked up by the slave's view id.
        speakerVideoRender.changeRemoteVideo(slaveVideoRender.getRemoteStream(), VideoSubscribeUtil.getInstance().getSubscribePeerConnectCacheBeanByViewId(slaveViewId));
        // Completes the swap: the slave now shows the local stream the speaker had.
        slaveVideoRender.changeLocalVideo(speakerLocalStream);

    }

    /**
     * 使用https证书
     *
     * @param context Context
     * @param isHttps 是否（true/false）
     */
    public static void useHttpsCertificate(Context context, boolean isHttps) {
        // The static flag is recorded whatever the value.
        isUseHttps = isHttps;

        // The certificate socket factory is prepared only when enabling. Passing false does not
        // undo anything loaded by an earlier call.
        if (isUseHttps) {
            HttpUtils.getSSLSocketFactoryCertificate(context);
        }
    }

    /**
     * 保存白板到本地图片
     *
     * @param context  Context
     * @param base64   图片的base64字符串
     * @param callBack 回调
     */
    public static void saveWhiteBoardImage(Context context, String base64, SaveImageCallBack callBack) {
        // Decoding and saving the base64 image, and calling SaveImageCallBack, are done entirely
        // by ImageBase64Utils.
        ImageBase64Utils.saveImageByBase64File(context, base64, callBack);
    }

    /**
     * 清除缓存数据
     */
    public static void clearCahceData() {
        // Clears CacheDataUtil, which backs many of the getters below, such as meeting key,
        // password, permission bean and focus user.
        CacheDataUtil.clearData();
    }

    //---------------------------------------------------------------------
    //---------------------------------电话-------------------------------
    //---------------------------------------------------------------------

    /**
     * 呼叫手机
     *
     * @param publishCallBack 回调
     */
    public static void callPhone(Context context, MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Dialing and reporting through the callback are handled by PstnUtil.
        PstnUtil.callPhone(context, publishCallBack);
    }


    //---------------------------------------------------------------------
    //---------------------------------web白板-------------------------------
    //---------------------------------------------------------------------

    /**
     * 打开白板
     *
     * @param webBoradView        WhiteBoradView
     */
    public static void openWhiteBoard(WhiteBoradView webBoradView) {
        // Not to be confused with openWhiteBoardByOwner, which has its own overloads and
        // callbacks.
        WhiteBoardUtil.openWhiteBoard(webBoradView);
    }

    //---------------------------------------------------------------------
    //---------------------------------混音操作-------------------------------
    //---------------------------------------------------------------------

    /**
     * 订阅混合流
     */
    public static void subscribeMixStream(MeetCallBack<Void> meetActionCallBack) {
        // Unlike most methods here, the callback is not checked before being forwarded.
        MixStreamSubscribeUtil.getInstance().dealSubscriptionMixStream(meetActionCallBack);
    }

    /**
     * 取消订阅混合流
     */
    public static void closeMixStream() {
        // Counterpart of subscribeMixStream; it takes no callback.
        MixStreamSubscribeUtil.getInstance().dealUnSubscriptionMixStream();
    }

    /**
     * 设置是否由调用方自己负责混音播放
     *
     * @param isNeedLoadMixByManual 是否需要自己负责混音播放
     */
    public static void setNeedLoadMixByManual(boolean isNeedLoadMixByManual) {
        // The flag lives in ConferenceOperation and tells it whether the caller plays the mix
        // itself.
        ConferenceOperation.getInstance().setNeedLoadMixByManual(isNeedLoadMixByManual);
    }


    /**
     * 打开混音操作
     */
    public static void openMixStream() {
        // Separate from subscribing: subscribeMixStream subscribes, while this opens the mixing
        // operation.
        MixStreamSubscribeUtil.getInstance().dealOpenMixStream();
    }


    //---------------------------------------------------------------------
    //---------------------------------屏幕共享-------------------------------
    //---------------------------------------------------------------------

    /**
     * 执行屏幕共享
     */
    public static void shareScreen(int requestCode, Activity activity, MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Starts the screen-capture request for the given request code; the result is expected
        // back through dealShareScreenData.
        MineAudioVideoUtil.getInstance().shareScreen(requestCode, activity, publishCallBack);
    }

    /**
     * 执行屏幕共享
     */
    public static void shareScreen2(int requestCode, Activity activity, MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Second variant with the same arguments, forwarded to shareScreen2 on the same util.
        MineAudioVideoUtil.getInstance().shareScreen2(requestCode, activity, publishCallBack);
    }

    /**
     * 处理屏幕共享授权返回的数据
     */
    public static void dealShareScreenData(int resultCode, boolean isOk, Intent data, MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Takes the result code and Intent from the capture permission result and passes them to
        // MineAudioVideoUtil, together with the caller's own isOk decision.
        MineAudioVideoUtil.getInstance().dealShareScreenData(resultCode, isOk, data, publishCallBack);
    }

    /**
     * 停止屏幕共享
     */
    public static void stopShareScreen(MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Result is reported through the callback, which is checked like the start calls.
        MineAudioVideoUtil.getInstance().stopShareScreen(publishCallBack);
    }

    /**
     * 添加电话黑名单
     *
     * @param phoneList 电话列表
     */
    public static void addBlackPhoneList(List<String> phoneList) {
        // The list is handed to BlackPhoneVolumeUtil as given.
        BlackPhoneVolumeUtil.getInstance().addPhoneList(phoneList);
    }


    //---------------------------------------------------------------------
    //---------------------------------其他(新功能)-------------------------------
    //---------------------------------------------------------------------

    /**
     * 实验性接口，支持配置音频前处理
     *
     * @param config json字符串，可包含3A_MODE和CUSTOM_AGC
     */
    public static void callExperimentalAPI(String config) {
        try {
            // Malformed JSON throws JSONException, which is swallowed below, so nothing at all is
            // applied and the caller is not told.
            JSONObject jsonObject = new JSONObject(config);
            // Boxed types so that an absent key stays null and is passed on as null, separate from
            // 0 or false.
            Integer audioModeInteger = null;
            Boolean customAGCSetting = null;
            if (jsonObject.has("3A_MODE")) {
                // optInt yields 0 when the value cannot be read as an int. For example
                // {"3A_MODE":2} leads to the call (2, null).
                audioModeInteger = jsonObject.optInt("3A_MODE");
            }
            if (jsonObject.has("CUSTOM_AGC")) {
                // optBoolean yields false when the value is not a boolean or a boolean string.
                customAGCSetting = jsonObject.optBoolean("CUSTOM_AGC");
            }
            // Both settings go in one call, even when only one key was present.
            ConferenceOperation.getInstance().setAudioPreprocessPreference(audioModeInteger, customAGCSetting);
        } catch (JSONException ignored) {
        }
    }

    /**
     * 根据Sfsip邀请用户sip
     *
     * @param sfToken    sftoken
     * @param region     地域
     * @param sipName    用户的sip名
     * @param sipServer  sipServe
     * @param ktListener 呼叫监听
     * @param timeout    呼叫超时时间
     * @param msCallback 回调
     */
    public static void call(final Context context, final String sfToken, final String region, final String sipName,
                            final String sipServer, final KtListener ktListener, final int timeout,
                            final MeetCallBack<Void> msCallback) {
        // Reset at the start of each call, so an earlier handup does not cancel this new chain.
        isHandup = false;

        //通过token登录
        LoginUtil.loginByToken(sfToken, new MeetCallBack<LoginResponseBean>() {
            @Override
            public void onSuccess(LoginResponseBean meetLoginEntity) {
                // First hang-up checkpoint: once handup has run, the rest of the chain is skipped
                // and msCallback is not called.
                if (isHandup) {
                    return;
                }

                try {
                    // A null login result is reported as code 1 instead of causing an exception.
                    if (meetLoginEntity != null) {
                        // The name from the token login becomes the meeting creator's name.
                        String userName = meetLoginEntity.getName();

                        //创建会议
                        createMeet(userName, MeetType.AudioMeet, new MeetCallBack<String>() {

                            @Override
                            public void onFailed(int code, String error) {
                                if (msCallback != null) {
                                    msCallback.onFailed(1, "create meeting 失败：" + error);
                                }
                            }

                            @Override
                            public void onSuccess(String meetId) {
                                // Second checkpoint, after the meeting exists; the meeting is left
                                // in place.
                                if (isHandup) {
                                    return;
                                }

                                LogUtils.debugInfo("当前会议号是：" + meetId);

                                //加入会议
                                String name = meetLoginEntity.getName();
                                String userId = meetLoginEntity.getId();
                                // Joins the meeting just created, with the login's name and id and
                                // an empty password.
                                MeetUtil.joinMeet(context, name, meetId, userId, "", new MeetCallBack<Boolean>() {
                                    @Override
                                    public void onFailed(int code, String error) {
                                        // Join failures keep their original code and message.
                                        if (msCallback != null) {
                                            msCallback.onFailed(code, error);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        // Third checkpoint, after joining and before any SIP call.
                                        if (isHandup) {
                                            return;
                                        }

                                        try {
                                            // Registered before the SIP call begins; handup
                                            // removes it again through removeKtListener.
                                            ConferenceOperation.getInstance().setKtListener(ktListener);

                                            //拼接sip名后呼叫sip
                                            String newSipName = "";
                                            // Name is region plus "_" plus either the meeting id,
                                            // when sipName is null or empty, or sipName. For
                                            // example region "r" with no sipName and meeting 123
                                            // gives "r_123"; with sipName "a" it gives "r_a".
                                            if (TextUtils.isEmpty(sipName)) {
                                                newSipName = region + "_" + meetId;
                                            } else {
                                                newSipName = region + "_" + sipName;
                                            }

                                            final String newSipNameTemp = newSipName;
                                            // The built name, not the raw sipName, is what the SIP
                                            // request carries.
                                            callSipByHttp(context, sfToken, region, sipName, sipServer, ktListener, timeout, newSipNameTemp, msCallback);

                                        } catch (Exception e) {
                                            // Exceptions in this stage use code 6008, unlike the
                                            // code 1 used for the login stage.
                                            if (msCallback != null) {
                                                msCallback.onFailed(6008, "出现异常：" + e.getMessage());
                                            }
                                        }
                                    }


                                });
                            }

                        });
                    } else {
                        if (msCallback != null) {
                            // Reached only when login succeeded but returned no entity.
                            msCallback.onFailed(1, "token登录返回数据错误");
                        }
                    }
                } catch (Exception e) {
                    // Catches exceptions thrown while handling the login result, including any
                    // thrown synchronously while starting createMeet.
                    if (msCallback != null) {
                        msCallback.onFailed(1, "出现异常：" + e.getMessage());
                    }

                }
            }

            @Override
            public void onFailed(int code, String error) {
                // Login failures are forwarded with their own code and message.
                if (msCallback != null) {
                    msCallback.onFailed(code, error);
                }
            }
        });

    }


    /**
     * Makes up to three identical SIP call requests, each retry nested in the previous attempt's
     * onFailed. A success at any attempt leads to callSfSuccess unless the call was hung up. After
     * the third failure the meeting is ended and that failure is reported to msCallback.
     */
    static void callSipByHttp(final Context context, final String sfToken, final String region, final String sipName,
                              final String sipServer, final KtListener ktListener, final int timeout, final String newSipName, final MeetCallBack<Void> msCallback) {

        //最多尝试3次
        SipUtil.callSipBySF(region, new CallSipRequestBean.SipTerminalBean(newSipName, sipServer), new MeetCallBack<Void>() {
            @Override
            public void onFailed(int code, String error) {
                // After a failure, a hang-up stops the retries without reporting anything to
                // msCallback.
                if (isHandup) {
                    return;
                }
                // Second attempt, with a request identical to the first.
                SipUtil.callSipBySF(region, new CallSipRequestBean.SipTerminalBean(newSipName, sipServer), new MeetCallBack<Void>() {
                    @Override
                    public void onFailed(int code, String error) {
                        if (isHandup) {
                            return;
                        }
                        // Third and last attempt.
                        SipUtil.callSipBySF(region, new CallSipRequestBean.SipTerminalBean(newSipName, sipServer), new MeetCallBack<Void>() {
                            @Override
                            public void onFailed(int code, String error) {
                                // Both results of ending the meeting are ignored; the SIP failure
                                // is what gets reported.
                                MeetUtil.endMeeting(new MeetCallBack<Void>() {
                                    @Override
                                    public void onSuccess(Void data) {

                                    }

                                    @Override
                                    public void onFailed(int code, String error) {

                                    }
                                });

                                // Reports the third attempt's code and message; the earlier
                                // failures are not reported.
                                if (msCallback != null) {
                                    msCallback.onFailed(code, error);
                                }
                            }

                            @Override
                            public void onSuccess(Void data) {
                                if (isHandup) {
                                    return;
                                }
                                // Success on the third attempt continues exactly as success on the
                                // first.
                                callSfSuccess(context, ktListener, timeout, msCallback);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Void data) {
                        if (isHandup) {
                            return;
                        }
                        // Success on the second attempt continues exactly as success on the first.
                        callSfSuccess(context, ktListener, timeout, msCallback);
                    }
                });


            }

            @Override
            public void onSuccess(Void data) {
                // Every attempt checks for a hang-up before continuing.
                if (isHandup) {
                    return;
                }
                callSfSuccess(context, ktListener, timeout, msCallback);
            }
        });
    }

    /**
     * Runs after the SIP request is accepted: it arms a timeout that reports to ktListener,
     * publishes audio only, runs joinInit and then reports success to msCallback. Publish and
     * timeout problems go to ktListener with codes 2 and 1, while only an exception here reaches
     * msCallback, as code 6008 after the meeting is ended.
     */
    static void callSfSuccess(Context context, KtListener ktListener, int timeout, final MeetCallBack<Void> msCallback) {
        try {

            //监听呼叫sip超时
            ConferenceOperation.getInstance().listenCallSipRunnable(new JoinConferenceTimeOutCallBack() {
                // The isOfferSuccess argument is not read; whenever the timeout callback fires, a
                // non-null ktListener gets callFailed with code 1.
                @Override
                public void callback(boolean isOfferSuccess) {
                    if (ktListener != null) {
                        ktListener.callFailed(1, "呼叫sip超时");
                    }
                }
            }, timeout);

            //只发布音频流
            AudioVideoParam param = new AudioVideoParam();
            // Audio on and video off: this call path publishes audio only.
            param.setOpenAudio(true);
            param.setOpenVideo(false);

            // A publish failure reaches only ktListener, as code 2 with a prefixed message;
            // success needs no action.
            MineAudioVideoUtil.getInstance().publishAudioVideoByParam(context, param, new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String error) {
                    if (ktListener != null) {
                        ktListener.callFailed(2, "推送音频失败：" + error);
                    }
                }

                @Override
                public void onSuccess(Void data) {
                }
            });

            // Both results of joinInit are ignored here.
            ConferenceOperation.getInstance().joinInit(new MeetCallBack<Void>() {
                @Override
                public void onFailed(int code, String error) {

                }

                @Override
                public void onSuccess(Void data) {
                }
            });

            // Success is reported as soon as the calls above return, without waiting for their
            // callbacks.
            if (msCallback != null) {
                msCallback.onSuccess(null);
            }

        } catch (Exception e) {
            // On an exception the meeting is ended, ignoring the result, before the failure is
            // reported.
            MeetUtil.endMeeting(new MeetCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {

                }

                @Override
                public void onFailed(int code, String error) {

                }
            });
            if (msCallback != null) {
                msCallback.onFailed(6008, "出现异常：" + e.getMessage());
            }
        }
    }
    //---------------------------------------------------------------------
    //---------------------------------其他-------------------------------
    //---------------------------------------------------------------------


    /**
     * 获取接入码
     *
     * @return 接入码
     */
    public static String getPstnCallInNumber() {
        // Read from CacheDataUtil; the value reflects the cached meeting data.
        return CacheDataUtil.getPstnCallInNumber();
    }

    /**
     * 发送自定义采集的音频数据，仅在开启自定义音频采集时生效
     *
     * @param buffer            音频数据
     * @param sampleRate        采样率
     * @param numberOfChannels  声道数
     */
    public static void sendCustomAudioData(ByteBuffer buffer, int sampleRate, int numberOfChannels) {
        // Data is dropped silently unless custom audio capture was enabled through
        // enableCustomAudioCapture.
        if (CustomAudioConfig.useCustomAudioRecord) {
            // Sample rate and channels are passed with every buffer rather than taken from the
            // values stored in CustomAudioConfig.
            CustomAudioConfig.getCustomAudioRecord().sendCustomAudioData(buffer, sampleRate, numberOfChannels);
        }
    }

    /**
     * 获取音频统计数据
     *
     * @param ssrc         ssrc
     * @param meetCallBack MeetCallBack<AudioStats>
     */
    public static void getAudioStats(int ssrc, final MeetCallBack<AudioStats> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // The ssrc selects which stream's audio stats MixStreamSubscribeUtil returns.
        MixStreamSubscribeUtil.getInstance().getAudioStatus(ssrc, meetCallBack);
    }


    //---------------------------------------------------------------------
    //---------------------------------白板操作-------------------------------
    //---------------------------------------------------------------------

    /**
     * 开启白板
     *
     * @param whiteBoardWidth  画布宽度
     * @param whiteBoardHeight 画布高度
     * @param meetCallBack     MeetCallBack<Void>
     */
    public static void openWhiteBoardByOwner(int whiteBoardWidth, int whiteBoardHeight, MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Overload with an explicit canvas size; the Context overload below leaves sizing to
        // WhiteBoardUtil.
        WhiteBoardUtil.openWhiteBoardByOwner(whiteBoardWidth, whiteBoardHeight, meetCallBack);
    }

    /**
     * 打开白板
     */
    public static void openWhiteBoardByOwner(Context context, MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        WhiteBoardUtil.openWhiteBoardByOwner(context, meetCallBack);
    }

    /**
     * 关闭白板
     *
     * @param meetCallBack MeetCallBack<Void>
     */
    public static void closeWhiteBoardByOwner(MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Closing, like opening, reports only through the checked callback.
        WhiteBoardUtil.closeWhiteBoardByOwner(meetCallBack);
    }


    /**
     * 判断是否有白板
     *
     * @return 判断是否有白板
     */
    public static boolean isHaveWhiteBoard() {
        // Presence is decided only by the cached white board URL: null or empty means no white
        // board.
        if (TextUtils.isEmpty(CacheDataUtil.getWhiteBoardUrl())) {
            return false;
        }
        return true;
    }

    /**
     * Shared precondition for callback-taking methods: a null callback throws
     * IllegalStateException. The parameter is the raw MeetCallBack type, so PushVideoFileCallBack
     * and MeetVideoBufferCallBack pass through it as subtypes.
     */
    private static void checkMeetCallBack(MeetCallBack meetCallBack) {
        if (meetCallBack == null) {
            throw new IllegalStateException("MeetCallBack回调方法不能为空");
        }
    }

    /**
     * 设置音频路由
     *
     * @param context    Context
     * @param audioRoute AudioRoute
     */
    public static void setAudioRoute(Context context, AudioRoute audioRoute) {
        // Null route or null context returns silently, with no error.
        if (audioRoute == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // Speaker route opens the speaker and receiver route closes it. Any route not listed here
        // does nothing.
        if (audioRoute == AudioRoute.AUDIO_ROUTE_SPEAKER) {
            SpeakerUtil.openSpeaker(context);
        } else if (audioRoute == AudioRoute.AUDIO_ROUTE_TEL_RECEIVER) {
            SpeakerUtil.closeSpeaker(context);
        } else if (audioRoute == AudioRoute.AUDIO_ROUTE_EARPIECE) {
            //切换到蓝牙
            SpeakerUtil.openSpeakerByBluetooth(context);
        }
    }

    /**
     * 设置音频路由
     *
     * @param audioRoute 音频路由
     */
    public static void setAudioRoute(int audioRoute) {
        // The int overload takes a different path, through AudioInitializationUtil, rather than
        // SpeakerUtil as the Context overload does.
        AudioInitializationUtil.getInstance().setAudioRoute(audioRoute);
    }

    /**
     * 恢复电视盒子本身的音量
     *
     * @param context Context
     */
    public static void restoreTvVolume(Context context) {
        // Delegates to SpeakerUtil.closeTvSpeaker.
        SpeakerUtil.closeTvSpeaker(context);
    }

    /**
     * 开启debug日志
     */
    public static void openDebugLog() {
        // Like the other KTRTCConfig switches above, it can only turn logging on.
        KTRTCConfig.getInstance().setShowLog(true);
    }

    /**
     * 设置输出日志级别
     *
     * @param debugLevel 日志级别
     */
    public static void setOutputDebugLevel(int debugLevel) {
        // Stored by ConferenceOperation; the meaning of each level is defined there.
        ConferenceOperation.getInstance().setOutputDebugLevel(debugLevel);
    }


    /**
     * 设置编码视频的角度
     *
     * @param rotate 视频角度
     */
    public static void setVideoEncoderRotation(int rotate) {
        // Writes to ConferenceOperation's RTC config, not to the global KTRTCConfig used by the
        // debug switches.
        ConferenceOperation.getInstance().getRTCConfig().setEncodeRotate(rotate);
    }

    /**
     * 设置编码视频是否镜像
     *
     * @param isMirror 是否镜像（true，false）
     */
    public static void setVideoEncoderMirror(boolean isMirror) {
        // Same RTC config object as the rotation setting.
        ConferenceOperation.getInstance().getRTCConfig().setEncodeMirror(isMirror);
    }


    /**
     * 设置预览旋转角度
     *
     * @param previewRotate 预览旋转角度
     */
    public static void setVideoPreviewRotate(int previewRotate) {
        // Preview rotation is kept separate from encoder rotation, so what is shown locally and
        // what is encoded can differ.
        ConferenceOperation.getInstance().getRTCConfig().setPreviewRotate(previewRotate);
    }

    /**
     * 设置系统音量类型
     */
    public static void setSystemVolumeType(int systemVolumeType) {
        // The value is written in two places, the audio initialisation util and the RTC config, so
        // both see the same volume type.
        AudioInitializationUtil.getInstance().setSystemVolumeType(systemVolumeType);
        ConferenceOperation.getInstance().getRTCConfig().setSystemVolumeType(systemVolumeType);
    }


    /**
     * Forwards straight to PCFactoryProxy with no callback and no state kept in this class.
     */
    public static void setSpeakerMute(boolean isMute) {
        PCFactoryProxy.setSpeakerMute(isMute);
    }


    /**
     * 设置是否使用非阻塞的音频录制
     *
     * @param isUseNoBlockingAudioRecord 是否使用非阻塞的音频录制
     */
    public static void useNoBlockingAudioRecord(boolean isUseNoBlockingAudioRecord) {
        // Another global KTRTCConfig switch, shared by all sessions.
        KTRTCConfig.getInstance().setUseNoBlockAudioReocrd(isUseNoBlockingAudioRecord);
    }


    /**
     * 开始保存日志
     */
    public static void startDumpLog(String saveFilePath) {
        // Dumping starts and stops through ConferenceOperation; stopDumpLog takes no path.
        ConferenceOperation.getInstance().startDumpLog(saveFilePath);
    }

    /**
     * 停止保存日志
     */
    public static void stopDumpLog() {
        ConferenceOperation.getInstance().stopDumpLog();
    }

    /**
     * 开始AEC dump
     *
     * @param filePath 保存路径
     * @param maxSize  最大大小
     * @return 是否开始成功
     */
    public static boolean startAECDump(String filePath, int maxSize) {
        // Returns AecDump's own result, so a false start can be detected without a callback.
        return AecDump.getInstance().startAecDump(filePath, maxSize);
    }

    /**
     * 停止AEC dump
     */
    public static void stopAECDump() {
        AecDump.getInstance().stopAecDump();
    }


    /**
     * 获取会议创建时间
     *
     * @return 会议创建时间，没有入会数据时返回0
     */
    public static long getConferenceStartTime() {
        // Returns 0L when there is no cached join response, so a zero value means no join data yet
        // rather than a real start time.
        return CacheDataUtil.getJoinResponseBean() != null ? CacheDataUtil.getJoinResponseBean().getCreatedTime() : 0L;
    }

    /**
     * 根据参数发布音频流和视频流
     *
     * @param context           Context
     * @param param             AudioVideoParam
     * @param publishCallBack 回调
     */
    public static void publishAudioVideoByParam(Context context, AudioVideoParam param, MeetCallBack<Void> publishCallBack) {
        checkMeetCallBack(publishCallBack);
        // Same publish path that callSfSuccess uses with an audio-only param.
        MineAudioVideoUtil.getInstance().publishAudioVideoByParam(context, param, publishCallBack);
    }

    /**
     * 发布视频文件
     *
     * @param videoFilepath 本地视频路径
     * @param callBack      回调
     */
    public static void publishVideoFile(String videoFilepath, PushVideoFileCallBack<Void> callBack) {
        // PushVideoFileCallBack goes through the same null check as MeetCallBack.
        checkMeetCallBack(callBack);
        FileToRtmpUtil.publishVideoFile(videoFilepath, callBack);
    }

    /**
     * 停止发布视频文件
     */
    public static void stopPublishVideoFile() {
        // This no-argument stop ends the FileToRtmpUtil push; the overload taking a callback stops
        // the raw YUV publish instead.
        FileToRtmpUtil.stopPushVideoFile();
    }

    /**
     * 发布yuv视频文件
     *
     * @param yuvFilePath  yuv文件路径
     * @param profileType  视频规格
     * @param meetCallBack 回调
     */
    public static void publishYuvVideoFile(String yuvFilePath, VideoContants.VideoProfileType profileType, MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // The raw YUV file is published by RawVideoFileUtil with the chosen profile.
        RawVideoFileUtil.getInstance().publishVideoFile(yuvFilePath, profileType, meetCallBack);
    }

    /**
     * 停止发布yuv视频文件
     *
     * @param meetCallBack 回调
     */
    public static void stopPublishVideoFile(MeetCallBack<Void> meetCallBack) {
        // Despite sharing its name with the no-argument stop, this acts on RawVideoFileUtil, and
        // its callback is not null-checked.
        RawVideoFileUtil.getInstance().unPublishVideoFile(meetCallBack);
    }


    /**
     * 订阅视频流
     *
     * @param streamId    流id
     * @param sinkId      渲染视图id
     * @param meetCallBack MeetVideoBufferCallBack<String>
     */
    public static void subscribeVideoStream(String streamId, String sinkId, MeetVideoBufferCallBack<String> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Argument order changes here: the util takes sinkId first, then streamId.
        VideoBufferSubscribeUtil.getInstance().subscribeVideoStream(sinkId, streamId, meetCallBack);
    }


    /**
     * 取消订阅视频流
     *
     * @param sinkId       渲染视图id
     * @param meetCallBack MeetCallBack<String>
     */
    public static void unSubscribeVideoStream(String sinkId, final MeetCallBack<String> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Unsubscribes by sink id only; the stream id is not needed.
        VideoBufferSubscribeUtil.getInstance().unSubscriptionBySinkId(sinkId);

        // Success is reported synchronously with null, right after the unsubscribe call returns.
        meetCallBack.onSuccess(null);
    }


    //---------------------------------------------------------------------
    //---------------------------------设置音量-------------------------------
    //---------------------------------------------------------------------

    /**
     * 设置系统音量是否自动恢复
     *
     * @param isNeedAutoSetStreamVolume 设置系统音量是否自动恢复
     */
    public static void setAutoVolume(boolean isNeedAutoSetStreamVolume) {
        // Only sets a flag in SpeakerUtil.
        SpeakerUtil.setIsNeedAutoSetStreamVolume(isNeedAutoSetStreamVolume);
    }

    /**
     * 设置重力感应模式
     *
     * @param gSensorMode 重力感应模式
     */
    public static void setGSensorMode(int gSensorMode) {
        // Stored in the same RTC config as the rotation settings.
        ConferenceOperation.getInstance().getRTCConfig().setGSensorMode(gSensorMode);
    }

    //---------------------------------------------------------------------
    //---------------------------------测速-------------------------------
    //---------------------------------------------------------------------

    /**
     * 开始测速
     *
     * @param bitrate      测速参数
     * @param meetCallBack 回调
     */
    public static void startSpeedTest(int bitrate, MeetCallBack<AvailableBitrateBean> meetCallBack) {
        // The callback is not null-checked before being forwarded; the bitrate sets the speed
        // test's parameter.
        NetStatusUtil.getInstance().getNetStatus(bitrate, meetCallBack);
    }

    /**
     * 停止测速
     */
    public static void stopSpeedTest() {
        // Ends the speed test started by startSpeedTest.
        NetStatusUtil.getInstance().stopSpeedTest();
    }

    /**
     * 切换服务地址
     *
     * @param isChange 切换参数
     */
    public static void setMode(boolean isChange) {
        // Boolean overload; the String overload below builds all addresses from one input.
        RetrofitUtil.changeUrl(isChange);
    }

    /**
     * 根据服务地址设置各接口地址，未带协议时默认使用https
     *
     * @param addressStr 服务地址
     */
    public static void setMode(String  addressStr) {
        String baseUrl = addressStr;
        String kcWebSite = "";
        String kcWebSite2 = "";


        // With a scheme present the input is used as given, so base stays exactly as passed.
        if (addressStr.contains("http://") || addressStr.contains("https://")) {
            kcWebSite =   addressStr + "/conf";
        } else {
            kcWebSite = "https://"+addressStr + "/conf";
            // baseUrl gets the https prefix only in the no-scheme case.
            baseUrl = "https://" + addressStr;

        }


        // Same test again, this time for the "/rest" address.
        if (addressStr.contains("http://") || addressStr.contains("https://")) {
            kcWebSite2 =   addressStr + "/rest";
        } else {
            kcWebSite2 = "https://"+addressStr + "/rest";

        }

        String kcWebSite3 = "";
        // https is checked before http, and only the first matching prefix type is removed.
        if (addressStr.contains("https://")) {
            kcWebSite3 = addressStr.replace("https://","");
        } else if (addressStr.contains("http://")) {
            kcWebSite3 = addressStr.replace("http://","");
        }else{
            kcWebSite3 = addressStr;
        }

        // The RTMP address always uses the scheme-free host plus a fixed path.
        String  rtmpServer="rtmp://"+kcWebSite3+"/stream/media/";

        // All four addresses are handed to RetrofitUtil in one call.
        RetrofitUtil.changeUrl(baseUrl,kcWebSite,kcWebSite2,rtmpServer);

    }

    /**
     * Only stores the version name in CacheDataUtil.
     */
    public static void setAppVersionName(String versionName) {
        CacheDataUtil.setAppVersionName(versionName);

    }

    /**
     * Stored in CacheDataUtil as given.
     */
    public static void setNetworkQosParam(NetworkQosParam networkQosParam){
        CacheDataUtil.setNetworkQosParam(networkQosParam);
    }


    /**
     * May return null before join data exists; lockMeet, unlockMeet and recallOfHost treat a null
     * bean as having no permission.
     */
    public static UserJoinPermissionBean getUserJoinPermissionBean() {
        return CacheDataUtil.getUserJoinPermissionBean();
    }



    /**
     * Cached join-time flag, read from CacheDataUtil.
     */
    public static boolean isIsJoinMuteAudio() {
        return CacheDataUtil.isIsJoinMuteAudio();
    }


    /**
     * Cached flag; the presenter actions allowParticipantUnmute and notAllowParticipantUnmute
     * change it on the server side.
     */
    public static boolean isIsAllowParticipantUnmute() {
        return CacheDataUtil.isIsAllowParticipantUnmute();
    }

    /**
     * Same cached id that recallOfHost sends when recalling the host.
     */
    public static String getJoinParticipantId() {
        return CacheDataUtil.getJoinParticipantId();
    }

    public static String getMeetSubject() {
        return CacheDataUtil.getMeetSubject();
    }

    public static String getMeetingKey() {
        return CacheDataUtil.getMeetingKey();
    }

    public static String getMeetingPwd() {
        return CacheDataUtil.getMeetingPwd();
    }

    public static String getPhone() {
        return CacheDataUtil.getPhone();
    }

    /**
     * 是否正在录制
     *
     * @return 是否正在录制
     */
    public static boolean isOnRecording() {
        // Answered from ConferenceOperation's recording state.
        return ConferenceOperation.getInstance().isOnRecording();
    }

    /**
     * 开始录制
     *
     * @param meetCallBack 回调
     */
    public static void startReocrd(MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // startReocrd and stopReocrd keep their spelling as named in RecordStreamUtil.
        RecordStreamUtil.startReocrd(meetCallBack);
    }

    /**
     * 停止录制
     *
     * @param meetCallBack 回调
     */
    public static void stopReocrd(MeetCallBack<Void> meetCallBack) {
        checkMeetCallBack(meetCallBack);
        // Only writes a debug log line before stopping.
        LogUtils.debugInfo("调用了停止录制222");
        RecordStreamUtil.stopReocrd(meetCallBack);
    }




    //---------------------------------------------------------------------
    //---------------------------------统一账号体系-------------------------------
    //---------------------------------------------------------------------

    /**
     * 登录
     *
     * @param userId       用户user_id
     * @param logCallBack  回调
     */
    public static void login(String userId, MeetCallBack<Void> logCallBack) {
        checkMeetCallBack(logCallBack);
        // The userId login takes a MeetCallBack<Void>; the request-bean overload below returns an
        // SdkLoginResult.
        LoginUtil.login(userId, logCallBack);
    }


    /**
     * 登录
     *
     * @param loginRequestModel   登录实体类
     * @param logCallBack         回调
     */
    public static void login(Context context, SdkLoginRequestBean loginRequestModel, MeetCallBack<SdkLoginResult> logCallBack) {
        checkMeetCallBack(logCallBack);
        // Context and request bean are both passed on to LoginUtil.
        LoginUtil.login(context, loginRequestModel, logCallBack);
    }


    /**
     * 修改参会人名字
     *
     * @param userId                 用户id
     * @param newName                新名字
     * @param updateUserNameCallBack 回调
     */
    public static void changeUserName(String userId, String newName, MeetCallBack<Void> updateUserNameCallBack) {
        checkMeetCallBack(updateUserNameCallBack);
        // The rename is performed by MeetPersonUtil for the given user id.
        MeetPersonUtil.getInstance().changeUserName(userId, newName, updateUserNameCallBack);
    }

    /**
     * 举手
     *
     * @param renewUserCallBack 回调
     */
    public static void raiseHand(MeetCallBack<Void> renewUserCallBack) {
        checkMeetCallBack(renewUserCallBack);
        // Only non-presenters may raise a hand; a presenter gets code 6041 and no request is sent.
        if (!isMySelfIsPresenter()) {
            RaiseHandUtil.raiseHand(renewUserCallBack);
        } else {
            renewUserCallBack.onFailed(6041, "主持人没有举手功能");
        }
    }

    /**
     * 放下手
     *
     * @param updateUserCallBack 回调
     */
    public static void lowerHand(MeetCallBack<Void> updateUserCallBack) {
        checkMeetCallBack(updateUserCallBack);
        // Same rule as raiseHand: a presenter gets code 6041.
        if (!isMySelfIsPresenter()) {
            RaiseHandUtil.lowerHand(updateUserCallBack);
        } else {
            updateUserCallBack.onFailed(6041, "主持人没有放下手功能");
        }
    }

    /**
     * 同意举手，成功后更新本地该参会人为放下手状态
     *
     * @param userId             用户id
     * @param updateUserCallBack 回调
     */
    public static void agreeHand(final String userId, final MeetCallBack<Void> updateUserCallBack) {
        checkMeetCallBack(updateUserCallBack);
        // Two-step chain: the agree message is sent first, and only on success is the hand
        // lowered.
        MessageUtil.agreeHand(userId, new MeetCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The local participant record is marked as hand lowered before the lower request,
                // so the list updates even if that request fails.
                MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                // The caller's callback receives the result of lowerHand, not of agreeHand.
                RaiseHandUtil.lowerHand(userId, updateUserCallBack);
            }

            @Override
            public void onFailed(int code, String error) {
                // If the agree message fails, nothing is changed locally.
                updateUserCallBack.onFailed(code, error);
            }


        });
    }

    /**
     * 拒绝举手，成功后更新本地该参会人为放下手状态
     *
     * @param userId             用户id
     * @param updateUserCallBack 回调
     */
    public static void rejectHand(final String userId, final MeetCallBack<Void> updateUserCallBack) {
        checkMeetCallBack(updateUserCallBack);
        // Same chain as agreeHand, starting with a reject message instead.
        MessageUtil.rejectHand(userId, new MeetCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, false);
                RaiseHandUtil.lowerHand(userId, updateUserCallBack);
            }

            @Override
            public void onFailed(int code, String error) {
                updateUserCallBack.onFailed(code, error);
            }


        });
    }

    /**
     * 放下所有人的手
     *
     * @param updateUserCallBack 回调
     */
    public static void lowerAllHand(MeetCallBack<Void> updateUserCallBack) {
        checkMeetCallBack(updateUserCallBack);
        // Only the presenter may lower all hands; others get code 6040.
        if (isMySelfIsPresenter()) {
            RaiseHandUtil.lowerAllHand(updateUserCallBack);
        } else {
            updateUserCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }


    /**
     * 拒绝所有举手
     *
     * @param updateUserCallBack 回调
     */
    public static void rejectAllHand(MeetCallBack<Void> updateUserCallBack) {
        checkMeetCallBack(updateUserCallBack);
        // Same presenter rule and code as lowerAllHand.
        if (isMySelfIsPresenter()) {
            RaiseHandUtil.rejectAllHand(updateUserCallBack);
        } else {
            updateUserCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 设置主持人id
     *
     * @param hostId 主持人id
     */
    public static void setCurrentHostId(String hostId) {
        // Stored in MeetPersonUtil, which isMySelfIsPresenter and getCurrentHostId read.
        MeetPersonUtil.getInstance().setCurrentHostId(hostId);
    }

    /**
     * 判断自己是否是主持人
     *
     * @return 自己是否是主持人
     */
    public static boolean isMySelfIsPresenter() {
        // Every presenter-only action in this class relies on this result.
        return MeetPersonUtil.getInstance().isMySelfIsPresenter();
    }

    /**
     * 判断当前参会人是否是主持人
     *
     * @param participant Participant
     * @return 当前参会人是否是主持人
     */
    public static boolean isParticipantPresenter(Participant participant) {
        // Checks the given participant against MeetPersonUtil's host data.
        return MeetPersonUtil.getInstance().isParticipantPresenter(participant);
    }

    /**
     * 更新某个参会人的主持人权限为主持人
     *
     * @param userId 参会人的id
     */
    public static void updatePersonBeanHost(String userId) {
        // Local update only; assignHost sends the request to the server.
        MeetPersonUtil.getInstance().updatePersonBeanHost(userId);
    }


    /**
     * 更新某个参会人的举手状态
     *
     * @param userId     参会人的id
     * @param isRaisHand 是否举手
     */
    public static void updatePersonBeanRaiseHandOrLower(String userId, boolean isRaisHand) {
        // Local update only; agreeHand and rejectHand call it with false.
        MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(userId, isRaisHand);
    }

    /**
     * 获取会议的所有人员列表
     *
     * @return 会议的所有人员列表
     */
    public static List<MeetPersonBean> getConferencePersonBeanList() {
        // Returns the list held by MeetPersonUtil.
        return MeetPersonUtil.getInstance().getConferencePersonBeanList();
    }

    /**
     * Lookup by user id; assignHost, muteAudio and unmuteAudio use the same lookup.
     */
    public static MeetPersonBean getConferencePersonBeanById(String userId) {
        return MeetPersonUtil.getInstance().getConferencePersonBeanById(userId);
    }

    /**
     * 获取自己的id
     *
     * @return 自己的id
     */
    public static String getMySelfId() {
        String userId = MeetPersonUtil.getInstance().getMySelfInfoId();

        // As with getConferenceId, null or empty becomes "".
        return TextUtils.isEmpty(userId) ? "" : userId;
    }

    /**
     * 获取自己的sip和电话流对象
     *
     * @return 自己的电话或者的sip流参会人员
     */
    public static MeetPersonBean getMyPstnOrSipStreamPersonBean() {
        // The PSTN or SIP entry is kept separately from the local entry returned by
        // getMyConferencePersonBean.
        return MeetPersonUtil.getInstance().getMyPstnOrSipStreamPersonBean();
    }

    /**
     * 获取自己的本地对象流参会人员
     *
     * @return 自己的本地对象流参会人员
     */
    public static MeetPersonBean getMyConferencePersonBean() {
        return MeetPersonUtil.getInstance().getMyConferencePersonBean();
    }


    /**
     * 获取主持人参会人员
     *
     * @return 主持人参会人员
     */
    public static MeetPersonBean getHostConferencePersonBean() {
        return MeetPersonUtil.getInstance().getHostConferencePersonBean();
    }

    /**
     * 根据pstn和sip的streamId获取参会人员数据
     *
     * @param streamId pstn和sip的流id
     * @return 根据pstn和sip的streamId获取参会人员数据
     */
    public static MeetPersonBean getConferencePersonBeanByStreamId(String streamId) {
        // Looks up a participant by a PSTN or SIP stream id.
        return MeetPersonUtil.getInstance().getConferencePersonBeanByStreamId(streamId);
    }

    /**
     * 获取主持人id
     *
     * @return 主持人id
     */
    public static String getCurrentHostId() {
        return MeetPersonUtil.getInstance().getCurrentHostId();
    }

    /**
     * 判断流是否关闭了音频
     *
     * @param streamId 流id
     * @return 是否关闭了音频
     */
    public static boolean isCloseAudio(String streamId) {
        // The answer comes from RemoteStreamUtil for the given stream id.
        return RemoteStreamUtil.isCloseAudio(streamId);
    }

    /**
     * 判断流是否是自己
     *
     * @param streamId 流id
     * @return 流是否是自己
     */
    public static boolean isMySelfRemoteStream(String streamId) {
        // Checked by stream id in RemoteStreamUtil.
        return RemoteStreamUtil.isMySelfStream(streamId);
    }

    //---------------------------------------------------------------------
    //---------------------------------主持人权限-------------------------------
    //---------------------------------------------------------------------

    /**
     * 指定其他参会人为主持人
     *
     * @param userId               参会人唯一id
     * @param assignPresentCallBack 回调
     */
    public static void assignHost(String userId, MeetCallBack<Void> assignPresentCallBack) {
        checkMeetCallBack(assignPresentCallBack);
        // Presenter-only; others get code 6040.
        if (isMySelfIsPresenter()) {
            // The user id is resolved to a participant id, which is what AssignHostUtil sends.
            String participantId = MeetPersonUtil.getInstance().getConferencePersonBeanById(userId).getParticipantId();
            AssignHostUtil.assginHost(participantId, assignPresentCallBack);
        } else {
            assignPresentCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 收回主持人
     *
     * @param recallPresentCallBack 收回主持人回调
     */
    public static void recallOfHost(MeetCallBack<Void> recallPresentCallBack) {
        checkMeetCallBack(recallPresentCallBack);
        // Recalling depends on the owner flag in the cached permission bean, not on presenter
        // status; a null bean fails with code 6039.
        if (CacheDataUtil.getUserJoinPermissionBean() != null && CacheDataUtil.getUserJoinPermissionBean().isOwner()) {
            String currentUserId = CacheDataUtil.getJoinParticipantId();
            // The caller's own join participant id is sent as the id that takes the host role
            // back.
            AssignHostUtil.recallOfHost(currentUserId, recallPresentCallBack);
        } else {
            recallPresentCallBack.onFailed(6039, "不是创建会议的人，没有收回主持人权限");
        }
    }

    /**
     * 发送自定义消息
     *
     * @param messageStr      消息内容
     * @param messageCallBack 发送自定义消息回调
     */
    public static void sendMessage(String messageStr, MeetCallBack<Void> messageCallBack) {
        checkMeetCallBack(messageCallBack);
        // Overload without a user id; the three-argument form sends to one user.
        MessageUtil.sendMessage(messageStr, messageCallBack);
    }


    /**
     * 给指定用户发送自定义消息
     *
     * @param messageCallBack 发送自定义消息回调
     */
    public static void sendMessage(String userId, String messageStr, MeetCallBack<Void> messageCallBack) {
        checkMeetCallBack(messageCallBack);
        MessageUtil.sendMessage(userId, messageStr, messageCallBack);
    }


    //---------------------------------------------------------------------
    //---------------------------------邀请-------------------------------
    //---------------------------------------------------------------------

    /**
     * 通过拨号呼叫sip
     *
     * @param pstnNumber                      号码
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void callByDial(String pstnNumber, MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        // The dialled number goes to SipUtil.callSipByDial.
        SipUtil.callSipByDial(pstnNumber, inviteMobilePhoneResponseCallBack);
    }


    /**
     * 邀请电话自己
     *
     * @param phone                          电话
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void callSelfPstn(String phone, MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        // PstnUtil calls the given phone to connect the local user.
        PstnUtil.callSelf(phone, inviteMobilePhoneResponseCallBack);
    }

    /**
     * 邀请sip终端
     *
     * @param mobilePhoneList                   sip终端列表
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void inviteSip2(List<CallSipRequestBean.SipTerminalBean> mobilePhoneList,
                                  MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        // Takes SIP terminal beans directly, unlike inviteSip, which takes InviteMobilePhoneBean
        // entries.
        SipUtil.callSip2(mobilePhoneList, inviteMobilePhoneResponseCallBack);
    }


    /**
     * 邀请sip
     *
     * @param mobilePhoneList                   电话列表对象
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void inviteSip(List<InviteMobilePhoneBean> mobilePhoneList,
                                 MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        // Phone bean list, handled by SipUtil.callSip.
        SipUtil.callSip(mobilePhoneList, inviteMobilePhoneResponseCallBack);
    }

    /**
     * 通过电话邀请用户
     *
     * @param mobilePhoneList                   电话列表对象
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void inviteUserByPstn(List<InviteMobilePhoneBean> mobilePhoneList,
                                        MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        // PSTN and SMS invitations below both go through InviteUserUtil with the same list type.
        InviteUserUtil.inviteUserByPstn(mobilePhoneList, inviteMobilePhoneResponseCallBack);
    }

    /**
     * 通过短信邀请用户
     *
     * @param mobilePhoneList                   电话列表对象
     * @param inviteMobilePhoneResponseCallBack 回调
     */
    public static void inviteUserBySms(List<InviteMobilePhoneBean> mobilePhoneList,
                                       MeetCallBack<Void> inviteMobilePhoneResponseCallBack) {
        checkMeetCallBack(inviteMobilePhoneResponseCallBack);
        InviteUserUtil.inviteUserBySms(mobilePhoneList, inviteMobilePhoneResponseCallBack);
    }


    /**
     * 静音全部
     *
     * @param muteAllCallBack 静音全部回调
     */
    public static void muteAll(MeetCallBack<Void> muteAllCallBack) {
        checkMeetCallBack(muteAllCallBack);
        // Presenter-only; others get code 6040.
        if (isMySelfIsPresenter()) {
            OtherAudioVideoUtil.muteAll(muteAllCallBack);
        } else {
            muteAllCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }


    /**
     * 给人静音
     *
     * @param userId              用户id
     * @param muteSomeBodyCallBack 静音回调
     */
    public static void muteAudio(String userId, MeetCallBack<Void> muteSomeBodyCallBack) {
        checkMeetCallBack(muteSomeBodyCallBack);
        if (isMySelfIsPresenter()) {
            // The target is resolved to a participant record before muting.
            OtherAudioVideoUtil.muteOther(MeetPersonUtil.getInstance().getConferencePersonBeanById(userId), muteSomeBodyCallBack);
        } else {
            muteSomeBodyCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 设置入会静音
     *
     * @param muteJoinAudioCallBack 回调
     */
    public static void muteJoinAudio(MeetCallBack<Void> muteJoinAudioCallBack) {
        checkMeetCallBack(muteJoinAudioCallBack);
        if (isMySelfIsPresenter()) {
            // Presenter-only; the failure message differs slightly but the code is still 6040.
            MeetUtil.muteJoinAudio(muteJoinAudioCallBack);
        } else {
            muteJoinAudioCallBack.onFailed(6040, "不是主持人，没有权限");
        }
    }


    /**
     * 允许自由取消静音
     *
     * @param freeCancelMuteBack 允许自由取消静音回调
     */
    public static void allowUnmute(MeetCallBack<Void> freeCancelMuteBack) {
        checkMeetCallBack(freeCancelMuteBack);
        if (isMySelfIsPresenter()) {
            // Uses the one-argument allowUnmute, while the two methods below pass an explicit true
            // or false.
            OtherAudioVideoUtil.allowUnmute(freeCancelMuteBack);
        } else {
            freeCancelMuteBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 允许参会人自行开麦
     *
     * @param freeCancelMuteBack 回调
     */
    public static void allowParticipantUnmute(MeetCallBack<Void> freeCancelMuteBack) {
        checkMeetCallBack(freeCancelMuteBack);
        if (isMySelfIsPresenter()) {
            // Explicit true: participants may unmute themselves.
            OtherAudioVideoUtil.allowUnmute(true, freeCancelMuteBack);
        } else {
            freeCancelMuteBack.onFailed(6040, "不是主持人，没有权限");
        }
    }

    /**
     * 不允许参会人自行开麦
     *
     * @param freeCancelMuteBack 回调
     */
    public static void notAllowParticipantUnmute(MeetCallBack<Void> freeCancelMuteBack) {
        checkMeetCallBack(freeCancelMuteBack);
        if (isMySelfIsPresenter()) {
            // Explicit false: participants may not unmute themselves.
            OtherAudioVideoUtil.allowUnmute(false, freeCancelMuteBack);
        } else {
            freeCancelMuteBack.onFailed(6040, "不是主持人，没有权限");
        }
    }


    /**
     * 取消所有静音
     *
     * @param cancelAllMuteCallBack 回调
     */
    public static void unmuteAll(MeetCallBack<Void> cancelAllMuteCallBack) {
        checkMeetCallBack(cancelAllMuteCallBack);
        if (isMySelfIsPresenter()) {
            // Presenter-only; the same 6040 rule applies.
            OtherAudioVideoUtil.unmuteAll(cancelAllMuteCallBack);
        } else {
            cancelAllMuteCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 给人取消静音
     *
     * @param userId                用户id
     * @param cancelsomeBodyMuteCallBack 回调
     */
    public static void unmuteAudio(String userId, MeetCallBack<Void> cancelsomeBodyMuteCallBack) {
        checkMeetCallBack(cancelsomeBodyMuteCallBack);
        if (isMySelfIsPresenter()) {
            // Resolves the participant record by user id, as muteAudio does.
            OtherAudioVideoUtil.unmuteOther(MeetPersonUtil.getInstance().getConferencePersonBeanById(userId), cancelsomeBodyMuteCallBack);
        } else {
            cancelsomeBodyMuteCallBack.onFailed(6040, "不是主持人，没有指定主持人权限");
        }
    }

    /**
     * 剔除其他用户
     *
     * @param userId                用户id
     * @param dropUserCallBack 剔除用户回调
     */
    public static void dropUser(String userId, MeetCallBack<Void> dropUserCallBack) {
        checkMeetCallBack(dropUserCallBack);
        // No presenter check is made here; DropUserUtil receives the request directly.
        DropUserUtil.dropUser(userId, dropUserCallBack);
    }

    /**
     * 设置焦点用户视频
     *
     * @param userId            用户id
     * @param focusUserCallBack 回调
     */
    public static void focusUserVideo(String userId, MeetCallBack<Void> focusUserCallBack) {
        checkMeetCallBack(focusUserCallBack);
        // The focus request goes to MeetUtil; getFocusUserId reads the cached focus user.
        MeetUtil.focusUserVideo(userId, focusUserCallBack);
    }

    /**
     * 获取设置的焦点的人的用户id
     *
     * @return 焦点人的用户id
     */
    public static String getFocusUserId() {
        // Read from CacheDataUtil's cached focus user.
        return CacheDataUtil.getFocusUsrId();
    }

    //---------------------------------------------------------------------
    //---------------------------------会议锁-------------------------------
    //---------------------------------------------------------------------

    /**
     * 会议是否已锁定
     *
     * @return 会议是否已锁定
     */
    public static boolean isMeetLocking() {
        // Cached lock state from CacheDataUtil.
        return CacheDataUtil.isIsMeetLocking();
    }

    /**
     * 锁会
     *
     * @param meetLockCallBack 锁会回调
     */
    public static void lockMeet(MeetCallBack<Void> meetLockCallBack) {
        checkMeetCallBack(meetLockCallBack);
        // All three conditions must pass: presenter, bean present and lock permission. The null
        // test comes before isLockConference, so a missing bean fails instead of throwing.
        if (!isMySelfIsPresenter()
                || CacheDataUtil.getUserJoinPermissionBean() == null
                || !CacheDataUtil.getUserJoinPermissionBean().isLockConference()) {
            meetLockCallBack.onFailed(6040, "不是主持人，并且没有锁定权限");
            return;
        }
        MeetUtil.lockMeet(meetLockCallBack);
    }

    /**
     * 解锁会议
     *
     * @param lockMeetCallBack 解锁回调
     */
    public static void unlockMeet(MeetCallBack<Void> lockMeetCallBack) {
        checkMeetCallBack(lockMeetCallBack);
        // Same three conditions as lockMeet.
        if (!isMySelfIsPresenter()
                || CacheDataUtil.getUserJoinPermissionBean() == null
                || !CacheDataUtil.getUserJoinPermissionBean().isLockConference()) {
            lockMeetCallBack.onFailed(6040, "不是主持人，并且没有解锁权限");
            return;
        }
        MeetUtil.unlockMeet(lockMeetCallBack);
    }

    /**
     * Delegates to MineAudioVideoUtil.disconnectMyAudio; setMeetDisconnectAudio sets the related
     * flag without a callback.
     */
    public static void disconnectMyAudio(MeetCallBack<Void> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        MineAudioVideoUtil.getInstance().disconnectMyAudio(disconnectMyMicrophoneCallBack);
    }


    /**
     * Unpublishes the main local stream.
     */
    public static void unPublishAudioVideo(MeetCallBack<Void> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        MineAudioVideoUtil.getInstance().unPublishVideo(disconnectMyMicrophoneCallBack);
    }

    /**
     * Returns the StreamSender from the other publisher, so the caller can keep a handle on the
     * stream.
     */
    public static StreamSender publishAudioVideoByOther(Context context, AudioVideoParam param, MeetCallBack<Void> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        return OtherPublishAudioVideoMethodUtil.getInstance().publishAudioVideoByParam(context,param, disconnectMyMicrophoneCallBack);
    }

    /**
     * Multi-stream variant through ConferenceOperation; its callback carries a String, which
     * unPublishAudioVideoByOtherMode2 takes as its stream id.
     */
    public static StreamSender publishAudioVideoByOther2(Context context,AudioVideoParam param, MeetCallBack<String> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        return ConferenceOperation.getInstance().publishAudioVideoByOtherMode(context,param, disconnectMyMicrophoneCallBack);
    }

    /**
     * Single-stream unpublish for the other publisher.
     */
    public static void unPublishAudioVideoByOtherMode(MeetCallBack<Void> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        OtherPublishAudioVideoMethodUtil.getInstance().unPublishVideo(disconnectMyMicrophoneCallBack);
    }

    /**
     * Unpublishes one stream published through publishAudioVideoByOther2, selected by its id.
     */
    public static void unPublishAudioVideoByOtherMode2(String streamId, MeetCallBack<Void> disconnectMyMicrophoneCallBack) {
        checkMeetCallBack(disconnectMyMicrophoneCallBack);
        ConferenceOperation.getInstance().unPublishAudioVideoByOtherMode(streamId, disconnectMyMicrophoneCallBack);
    }
}

/*
 * Exposes the meeting SDK as one set of static entry points, each of which forwards its arguments
 * to a static method on SdkTool and returns that method's result where there is one. The class
 * keeps no fields, so any state a caller depends on, such as the current meeting, its participants
 * or the added listeners, is held behind SdkTool, and so are any rules about which call must come
 * first. Many wrappers call a differently named SdkTool member or pass the arguments in a
 * different order, so the order a caller sees here is not always the order SdkTool receives.
 * Asynchronous operations take a MeetCallBack or a related callback type, which is handed on as
 * the same reference.
 */
package com.bridavio.meetlib.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.callback.MeetLogListener;
import com.bridavio.meetlib.callback.MeetVideoBufferCallBack;
import com.bridavio.meetlib.callback.OnAudioChangeListener;
import com.bridavio.meetlib.callback.OnCameraListener;
import com.bridavio.meetlib.callback.OnVideoChangeListener;
import com.bridavio.meetlib.callback.PushVideoFileCallBack;
import com.bridavio.meetlib.callback.SaveImageCallBack;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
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
import com.bridavio.meetlib.operator.SdkTool;
import com.bridavio.meetlib.widget.WhiteBoradView;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * No fields and no declared constructor: the implicit public constructor builds an empty object,
 * and every member is static and meant to be used through the class name.
 */
public class KTMeetEngine {

    /**
     * The Context is handed to SdkTool unchanged; this wrapper checks nothing, so whether other
     * calls need initSdk to have run first is decided inside SdkTool.
     */
    public static void initSdk(Context context){
        SdkTool.initSdk(context);
    }

    public static void setMeetLogListener(MeetLogListener listener){
        SdkTool.setMeetLogListener(listener);
    }

    /**
     * One of two login overloads: this one takes a request bean and types its callback with
     * SdkLoginResult, while the phone-string overload further down types it with Void. Java picks
     * between them by argument types.
     */
    public static void login(Context context, SdkLoginRequestBean requestBean, MeetCallBack<SdkLoginResult> ret){
        SdkTool.login(context, requestBean, ret);
    }

    public static void createMeet(String subject, MeetType meetType, MeetCallBack<String> ret){
        SdkTool.createMeet(subject, meetType, ret);
    }

    /**
     * The argument order changes on the way through. This method takes meetId, password, userId,
     * userName but calls SdkTool with userName, meetId, userId, password. For example
     * joinMeet(ctx, "m1", "pw", "u1", "name1", cb) reaches SdkTool as (ctx, "name1", "m1", "u1",
     * "pw", cb). All four are Strings, so the compiler cannot catch a slip in this mapping; keep
     * it in step if either signature changes.
     */
    public static void joinMeet(Context context, String meetId, String password, String userId, String userName, MeetCallBack<Boolean> callBack){
        SdkTool.joinMeet(context, userName, meetId, userId, password, callBack);
    }

    /**
     * Applies the same reordering as joinMeet, with userName moved first and password moved last,
     * and still forwards the password to SdkTool.joinMeetIgnorePassword.
     */
    public static void joinMeetIgnorePassword(Context context, String meetId, String password, String userId, String userName, MeetCallBack<Boolean> callBack){
        SdkTool.joinMeetIgnorePassword(context, userName, meetId, userId, password, callBack);
    }

    /**
     * Calls SdkTool.initJonConference, spelled as it stands there.
     */
    public static void initJoinMeet(MeetCallBack<Void> ret){
        SdkTool.initJonConference(ret);
    }

    /**
     * Uses a third order, different from joinMeet: meetId first, then userName, userId, password.
     * For example checkMeetStatus(ctx, "m1", "pw", "u1", "name1", cb) reaches SdkTool as (ctx,
     * "m1", "name1", "u1", "pw", cb).
     */
    public static void checkMeetStatus(Context context, String meetId, String password, String userId, String userName, MeetCallBack<Boolean> ret){
        SdkTool.checkMeetStatus(context, meetId, userName, userId, password, ret);
    }

    public static void releaseMeet() {
        SdkTool.releaseMeet();
    }
    public static void setMeetDisconnectAudio(boolean disconnect){
        SdkTool.setMeetDisconnectAudio(disconnect);
    }
    public static String getPhone() {
        return SdkTool.getPhone();
    }

    public static String getCurrentHostId() {
        return SdkTool.getCurrentHostId();
    }


    public static String getJoinParticipantId() {
        return SdkTool.getJoinParticipantId();
    }

    public static boolean isMySelfIsPresenter() {
        return SdkTool.isMySelfIsPresenter();
    }

    public static void disconnectMyAudio(MeetCallBack<Void> callBack){
        SdkTool.disconnectMyAudio(callBack);
    }
    public static void openVideo(MeetCallBack<Void> callBack) {
        SdkTool.openVideo(callBack);
    }

    /**
     * A login overload that takes only a phone string. It reaches a different SdkTool.login
     * overload from the Context and bean version above.
     */
    public static void login(String phone, MeetCallBack<Void> ret) {
        SdkTool.login(phone,ret);
    }

    public static void closeVideo(MeetCallBack<Void> callBack) {
        SdkTool.closeVideo(callBack);
    }


    public static void openAudio(MeetCallBack<Void> callBack) {
        SdkTool.openAudio(callBack);
    }

    public static void closeAudio(MeetCallBack<Void> callBack) {
        SdkTool.closeAudio(callBack);
    }

    public static void closeCapturer() {
        SdkTool.closeCapturer();
    }

    public static boolean checkCamera(Context context) {
        return SdkTool.checkCamera(context);
    }


    public static String getCameraDeviceName() {
        return SdkTool.getCameraDeviceName();
    }


    public static void onConfigurationChangedToShareScreen(boolean jsMode) {
        SdkTool.onConfigurationChangedToShareScreen(jsMode);
    }
    public static void switchCamera() {
        SdkTool.switchCamera();
    }

    /**
     * This getter and the person getters after it call SdkTool members named with Conference where
     * this class says Meet, for example getConferencePersonBeanById; search SdkTool for those
     * names.
     */
    public static MeetPersonBean getMyMeetPersonBean(){
        return SdkTool.getMyConferencePersonBean();
    }
    public static List<MeetPersonBean> getMeetPersonBeanList(){
        return SdkTool.getConferencePersonBeanList();
    }
    public static MeetPersonBean getMeetPersonBeanById(String userId){
        return SdkTool.getConferencePersonBeanById(userId);
    }
    public static MeetPersonBean getMeetPersonBeanByStreamId(String streamId){
        return SdkTool.getConferencePersonBeanByStreamId(streamId);
    }
    public static MeetPersonBean getHostMeetPersonBean(){
        return SdkTool.getHostConferencePersonBean();
    }
    /**
     * Calls SdkTool.isMySelfRemoteStream; the streamId is passed as given, with no null or empty
     * check here.
     */
    public static boolean isMyRemoteStream(String streamId) {
        return SdkTool.isMySelfRemoteStream(streamId);
    }

    /**
     * Calls SdkTool.addConferenceListener. This class exposes add methods for four listener types
     * but no per-listener remove.
     */
    public static void addMeetListener(MeetListener conferenceListener) {
        SdkTool.addConferenceListener(conferenceListener);
    }
    public static void addCameraListener(OnCameraListener cameraListener){
        SdkTool.addCameraListener(cameraListener);
    }
    public static void addOnAudioChangeListener(OnAudioChangeListener onAudioChangeListener) {
        SdkTool.addOnAudioChangeListener(onAudioChangeListener);
    }
    public static void addOnVideoChangeListener(OnVideoChangeListener videoChangeListener) {
        SdkTool.addOnVideoChangeListener(videoChangeListener);
    }

    /**
     * The only listener removal call this class exposes.
     */
    public static void removeAllListener() {
        SdkTool.removeAllListener();
    }

    public static void releaseNative() {
        SdkTool.releaseNative();
    }

    /**
     * Calls SdkTool.clearCahceData, spelled as it stands there.
     */
    public static void clearCacheData() {
        SdkTool.clearCahceData();
    }

    /**
     * Calls SdkTool.getConferenceId.
     */
    public static String getMeetId() {
        return SdkTool.getConferenceId();
    }


    public static String getMeetSubject() {
        return SdkTool.getMeetSubject();
    }


    public static String getMeetingKey() {
        return SdkTool.getMeetingKey();
    }


    public static String getMeetingPwd() {
        return SdkTool.getMeetingPwd();
    }


    public static String getPstnCallInNumber() {
        return SdkTool.getPstnCallInNumber();
    }


    /**
     * Returns SdkTool.getConferenceStartTime as a long, with no conversion here.
     */
    public static long getMeetStartTime() {
        return SdkTool.getConferenceStartTime();
    }


    public static String getShareStreamId() {
        return SdkTool.getShareStreamId();
    }

    public static MeetPersonBean getMyPstnOrSipStreamPersonBean() {
        return SdkTool.getMyPstnOrSipStreamPersonBean();
    }

    /**
     * @param appVersion example:  version 3.0.2  just pass 3.0.2
     */
    public static void setAppVersionName(String appVersion) {
        SdkTool.setAppVersionName(appVersion);
    }


    /**
     * muteAll and unmuteAll, and lockMeet and unlockMeet further down, each take their own
     * callback. isMeetLocking reads the lock state straight from SdkTool and returns it
     * synchronously.
     */
    public static void muteAll(MeetCallBack<Void> ret) {
        SdkTool.muteAll(ret);
    }


    public static void unmuteAll(MeetCallBack<Void> ret) {
        SdkTool.unmuteAll(ret);
    }


    public static void lockMeet(MeetCallBack<Void> ret) {
        SdkTool.lockMeet(ret);
    }


    public static void unlockMeet(MeetCallBack<Void> ret) {
        SdkTool.unlockMeet(ret);
    }

    public static boolean isMeetLocking() {
        return SdkTool.isMeetLocking();
    }

    public static void recallOfHost(MeetCallBack<Void> ret) {
        SdkTool.recallOfHost(ret);
    }


    public static void muteJoinAudio(MeetCallBack<Void> ret) {
        SdkTool.muteJoinAudio(ret);
    }


    /**
     * Takes no userId and calls SdkTool.muteRemoteAudio, whereas muteAudio below passes a userId
     * to SdkTool.muteAudio. The same split holds for unmuteRemoteAudio and unmuteAudio.
     */
    public static void muteRemoteAudio(MeetCallBack<Void> ret) {
        SdkTool.muteRemoteAudio(ret);
    }

    public static void muteAudio(String userId, MeetCallBack<Void> ret) {
        SdkTool.muteAudio(userId, ret);
    }


    public static void unmuteRemoteAudio(MeetCallBack<Void> ret) {
        SdkTool.unmuteRemoteAudio(ret);
    }

    public static void unmuteAudio(String userId, MeetCallBack<Void> ret) {
        SdkTool.unmuteAudio(userId, ret);
    }


    /**
     * The pstn, sms and sip invite wrappers all take the same List<InviteMobilePhoneBean> type and
     * pass the list reference on unchanged, so any later change to that list is visible through
     * the reference SdkTool received.
     */
    public static void inviteUserByPstn(List<InviteMobilePhoneBean> mobilePhoneBeans, MeetCallBack<Void> ret) {
        SdkTool.inviteUserByPstn(mobilePhoneBeans, ret);
    }


    public static void inviteUserBySms(List<InviteMobilePhoneBean> mobilePhoneBeans, MeetCallBack<Void> ret) {
        SdkTool.inviteUserBySms(mobilePhoneBeans, ret);
    }


    public static void inviteSip(List<InviteMobilePhoneBean> mobilePhoneBeans, MeetCallBack<Void> ret) {
        SdkTool.inviteSip(mobilePhoneBeans, ret);
    }

    public static void callPhone(Context context, MeetCallBack<Void> ret) {
        SdkTool.callPhone(context, ret);
    }

    /**
     * The flag, named mutedSelfAudio here, is forwarded unchanged to
     * SdkTool.setMuteRemoteAudioByJoin.
     */
    public static void setMuteRemoteAudioByJoin(boolean mutedSelfAudio) {
        SdkTool.setMuteRemoteAudioByJoin(mutedSelfAudio);
    }

    public static void enableAudioVolumeEvaluation() {
        SdkTool.enableAudioVolumeEvaluation();
    }


    public static void disableAudioVolumeEvaluation() {
        SdkTool.disableAudioVolumeEvaluation();
    }


    /**
     * raiseHand and lowerHand act without a userId, whereas agreeHand and rejectHand below take
     * the target user's id.
     */
    public static void raiseHand(MeetCallBack<Void> ret) {
        SdkTool.raiseHand(ret);
    }


    public static void lowerHand(MeetCallBack<Void> ret) {
        SdkTool.lowerHand(ret);
    }
    public static boolean isCloseAudio(String userId) {
        return SdkTool.isCloseAudio(userId);
    }


    public static void agreeHand(String userId, MeetCallBack<Void> ret) {
        SdkTool.agreeHand(userId, ret);
    }


    public static void rejectHand(String userId, MeetCallBack<Void> ret) {
        SdkTool.rejectHand(userId, ret);
    }


    public static void rejectAllHand(MeetCallBack<Void> ret) {
        SdkTool.rejectAllHand(ret);
    }


    public static void lowerAllHand(MeetCallBack<Void> ret) {
        SdkTool.lowerAllHand(ret);
    }

    /**
     * allowParticipantUnmute and allowUnmute call two different SdkTool methods, so the two
     * wrappers are not interchangeable.
     */
    public static void allowParticipantUnmute(MeetCallBack<Void> ret) {
        SdkTool.allowParticipantUnmute(ret);
    }

    public static void allowUnmute(MeetCallBack<Void> ret) {
        SdkTool.allowUnmute(ret);
    }

    public static void notAllowParticipantUnmute(MeetCallBack<Void> ret) {
        SdkTool.notAllowParticipantUnmute(ret);
    }

    /**
     * The ByOtherMode wrappers call separate SdkTool methods from openVideo, closeVideo, openAudio
     * and closeAudio, even though they take the same single callback.
     */
    public static void openVideoByOtherMode(MeetCallBack<Void> ret) {
        SdkTool.openVideoByOtherMode(ret);
    }

    public static void closeVideoByOtherMode(MeetCallBack<Void> ret) {
        SdkTool.closeVideoByOtherMode(ret);
    }

    public static void openAudioByOtherMode(MeetCallBack<Void> ret) {
        SdkTool.openAudioByOtherMode(ret);
    }

    public static void closeAudioByOtherMode(MeetCallBack<Void> ret) {
        SdkTool.closeAudioByOtherMode(ret);
    }

    /**
     * Calls SdkTool.isIsAllowParticipantUnmute; isJoinMuteAudio below likewise calls
     * isIsJoinMuteAudio.
     */
    public static boolean isAllowParticipantUnmute() {
        return SdkTool.isIsAllowParticipantUnmute();
    }

    public static void setAudioPrecedence(boolean openAudio) {
        SdkTool.setAudioPrecedence(openAudio);
    }

    public static boolean isJoinMuteAudio() {
        return SdkTool.isIsJoinMuteAudio();
    }

    /**
     * startReocrd and stopReocrd keep the spelling SdkTool uses.
     */
    public static void startReocrd(MeetCallBack<Void> ret) {
        SdkTool.startReocrd(ret);
    }


    public static void stopReocrd(MeetCallBack<Void> ret) {
        SdkTool.stopReocrd(ret);
    }

    public static boolean isOnRecording() {
        return SdkTool.isOnRecording();
    }

    public static void sendMessage(String msg, MeetCallBack<Void> ret) {
        SdkTool.sendMessage(msg,ret);
    }

    /**
     * The argument order is swapped: SdkTool.sendMessage receives target first, then msg. For
     * example sendMessage("hi", "u2", cb) reaches SdkTool as ("u2", "hi", cb). Both are Strings,
     * so the compiler will not catch a swapped order. The two-argument overload above sends no
     * target.
     */
    public static void sendMessage(String msg, String target, MeetCallBack<Void> ret) {
        SdkTool.sendMessage(target, msg, ret);
    }

    /**
     * Calls SdkTool.endMeeting, while leaveMeet below calls SdkTool.leaveMeeting; the two are
     * distinct calls.
     */
    public static void  endMeet(MeetCallBack<Void> ret){
        SdkTool.endMeeting(ret);
    }

    public static void dropUser(String userId, MeetCallBack<Void> ret) {
        SdkTool.dropUser(userId,ret);
    }


    public static void leaveMeet(MeetCallBack<Void> ret) {
        SdkTool.leaveMeeting(ret);
    }


    public static void assignHost(String userId, MeetCallBack<Void> ret) {
        SdkTool.assignHost(userId,ret);
    }

    public static void changeUserName(String userId, String userName, MeetCallBack<Void> ret) {
        SdkTool.changeUserName(userId, userName, ret);
    }

    public static void focusUserVideo(String userId, MeetCallBack<Void> ret) {
        SdkTool.focusUserVideo(userId,ret);
    }

    /**
     * Both stream ids are forwarded in the order given: the publish id first, then the subscribe
     * id.
     */
    public static void changeLocalRemoteView(String moPublishStreamId, String meSubStreamId) {
        SdkTool.changeLocalRemoteView(moPublishStreamId, meSubStreamId);
    }


    /**
     * Subscribing uses a MeetVideoBufferCallBack<String>, while unSubscribeVideoStream below takes
     * a plain MeetCallBack<String>.
     */
    public static void subscribeVideoStream(String streamId, String userId, MeetVideoBufferCallBack<String> callBack) {
        SdkTool.subscribeVideoStream(streamId, userId,callBack);
    }


    public static void unSubscribeVideoStream(String streamId, MeetCallBack<String> callBack) {
        SdkTool.unSubscribeVideoStream(streamId, callBack);
    }

    /**
     * shareScreen and shareScreen2 take identical arguments but call different SdkTool methods.
     */
    public static void shareScreen(int resultCode, Activity activity, MeetCallBack<Void> ret) {
        SdkTool.shareScreen(resultCode,activity, ret);
    }

    public static void shareScreen2(int resultCode, Activity activity, MeetCallBack<Void> ret) {
        SdkTool.shareScreen2(resultCode,activity, ret);
    }

    public static boolean isHaveWhiteBoard() {
        return SdkTool.isHaveWhiteBoard();
    }

    public static void openWhiteBoard(WhiteBoradView whiteBoradView) {
        SdkTool.openWhiteBoard(whiteBoradView);
    }

    /**
     * Both shareWhiteBoard overloads call SdkTool.openWhiteBoardByOwner; one passes a Context, the
     * other passes an explicit width and height. closeShareWhiteBoard calls
     * closeWhiteBoardByOwner.
     */
    public static void shareWhiteBoard(Context context, MeetCallBack<Void> ret) {
        SdkTool.openWhiteBoardByOwner(context, ret);
    }

    public static void shareWhiteBoard(int width, int height, MeetCallBack<Void> ret) {
        SdkTool.openWhiteBoardByOwner(width, height , ret);
    }

    public static void closeShareWhiteBoard(MeetCallBack<Void> ret) {
        SdkTool.closeWhiteBoardByOwner(ret);
    }

    /**
     * Calls the no-argument SdkTool.checkHasMicrophone; the next method is the overload that takes
     * a Context.
     */
    public static boolean validateMicAvailability() {
        return SdkTool.checkHasMicrophone();
    }

    public static boolean checkHasMicrophone(Context  context) {
        return SdkTool.checkHasMicrophone(context);
    }
    /**
     * One of two setAudioRoute overloads; the other, further down, takes an int forceType instead
     * of a Context and an AudioRoute.
     */
    public static void setAudioRoute(Context context, AudioRoute audioRoute){
        SdkTool.setAudioRoute(context, audioRoute);
    }
    public static void restoreTvVolume(Context context){
        SdkTool.restoreTvVolume(context);
    }

    public static void useNoBlockingAudioRecord(boolean noBlocking){
        SdkTool.useNoBlockingAudioRecord(noBlocking);
    }

    public static void setNeedLoadMixByManual(boolean  auto){
        SdkTool.setNeedLoadMixByManual(auto);
    }

    public static void subscribeMixStream(MeetCallBack<Void> ret) {
        SdkTool.subscribeMixStream(ret);
    }

    public static void setMode(boolean isRemoteStream){
        SdkTool.setMode(isRemoteStream);
    }

    public static void openMixStream(){
        SdkTool.openMixStream();
    }
    public static void closeMixStream(){
        SdkTool.closeMixStream();
    }
    public static void setYuvSavePath(String yuvSavePath){
        SdkTool.setYuvSavePath(yuvSavePath);
    }

    /**
     * The parameters come in the order buffer, time, sampleRate, which differs from
     * enableCustomAudioCapture (enabled, sampleRate, time). Each wrapper forwards its own order
     * unchanged, so check which position holds which value when calling the two together.
     */
    public static void sendCustomAudioData(ByteBuffer byteBuffer,int time,int sampleRate){
        SdkTool.sendCustomAudioData(byteBuffer,time,sampleRate);
    }
    /**
     * The level is passed on with no range check here.
     */
    public static void setOutputDebugLevel(int level){
        SdkTool.setOutputDebugLevel(level);
    }
    public static void openDebugLog(){
        SdkTool.openDebugLog();
    }
    public static void openAudioDebugLog(){SdkTool.openAudioDebugLog();}
    public static void openVideoDelayDebugLog(){
        SdkTool.openVideoDelayDebugLog();
    }
    /**
     * startDumpLog and stopDumpLog form a pair; the path is handed to SdkTool unchanged.
     */
    public static void startDumpLog(String path){
        SdkTool.startDumpLog(path);
    }
    public static void stopDumpLog(){
        SdkTool.stopDumpLog();
    }
    /**
     * The int mode is passed on with no validation here.
     */
    public static  void setGSensorMode(int model){
        SdkTool.setGSensorMode(model);
    }
    public static void setSystemVolumeType(int type){
        SdkTool.setSystemVolumeType(type);
    }
    public static void useHttpsCertificate(Context context,boolean useHttpsCertificate){
        SdkTool.useHttpsCertificate(context,useHttpsCertificate);
    }

    public static void setSpeakerMute(boolean mute){
        SdkTool.setSpeakerMute(mute);
    }

    public static void  setAutoVolume(boolean autoVolume){
        SdkTool.setAutoVolume(autoVolume);
    }

    /**
     * Calls SdkTool.enableAudio with no callback, unlike openAudio above, which calls
     * SdkTool.openAudio with one. closeLocalAudio calls disableAudio in the same way.
     */
    public static void openLocalAudio(){
        SdkTool.enableAudio();
    }

    public static void closeLocalAudio(){
        SdkTool.disableAudio();
    }

    /**
     * Parameters come as enabled, sampleRate, time and are forwarded in that order; see
     * sendCustomAudioData for the other order.
     */
    public static void enableCustomAudioCapture(boolean enabled,int sampleRate,int time){
        SdkTool.enableCustomAudioCapture(enabled, sampleRate, time);
    }

    public static void enableCustomVideoCapture(boolean enabled){
        SdkTool.enableCustomVideoCapture(enabled);
    }

    public static void setVideoEncoderMirror(boolean mirror){
        SdkTool.setVideoEncoderMirror(mirror);
    }

    /**
     * timeMs goes to SdkTool with no check for zero or negative values; the stats reach the caller
     * through ret typed with AudioStats.
     */
    public static void getAudioStats(int timeMs, MeetCallBack<AudioStats> ret){
        SdkTool.getAudioStats(timeMs, ret);
    }

    public static void getMinePublishStreamStats(int timeMs, MeetCallBack<VideoStats> ret){
        SdkTool.getMinePublishStreamStats(timeMs, ret);
    }

    public static void getMinePublishStreamStatsByOtherMode(int timeMs, MeetCallBack<VideoStats> ret){
        SdkTool.getMinePublishStreamStatsByOtherMode(timeMs, ret);
    }

    /**
     * The only publish-stats wrapper that takes a streamId, which is forwarded first.
     */
    public static void getMinePublishStreamStatsByOtherMode2(String streamId, int timeMs, MeetCallBack<VideoStats> ret){
        SdkTool.getMinePublishStreamStatsByOtherMode2(streamId, timeMs, ret);
    }

    public static void getMinePublishAudioVideoStats(int timeMs, MeetCallBack<MediaStats> ret){
        SdkTool.getMinePublishAudioVideoStats(timeMs, ret);
    }



    public static boolean remoteStreamStatusIsActive(String streamId){
        return SdkTool.remoteStreamStatusIsActive(streamId);
    }

    public static void setVideoPreviewRotate(int rotate){
        SdkTool.setVideoPreviewRotate(rotate);
    }
    public static void startNetworkQualityWatch(){
        SdkTool.startNetworkQualityWatch();
    }

    public static void stopNetworkQualityWatch(){
        SdkTool.stopNetworkQualityWatch();
    }

    /**
     * The int type is forwarded unchanged; the callback is typed with AvailableBitrateBean.
     */
    public static void startSpeedTest(int type, MeetCallBack<AvailableBitrateBean> ret){
        SdkTool.startSpeedTest(type, ret);
    }
    public static void stopSpeedTest(){
        SdkTool.stopSpeedTest();
    }

    /**
     * Calls SdkTool.setNeedStartNetCollectByAuto.
     */
    public static void setStartNetCollectByAuto(boolean enable){
        SdkTool.setNeedStartNetCollectByAuto(enable);
    }

    public static void setNetworkQosParam(NetworkQosParam param){
        SdkTool.setNetworkQosParam(param);
    }

    public static void setVideoEncoderRotation(int rotation){
        SdkTool.setVideoEncoderRotation(rotation);
    }

    public static void startCapture(){
        SdkTool.startCapture();
    }

    /**
     * The index is forwarded with no bounds check here.
     */
    public static  boolean getPublishPeerConnectIsDisConnect(int index){
        return SdkTool.getPublishPeerConnectIsDisConnect(index);
    }

    public static void unPublishAudioVideo(MeetCallBack<Void> ret){
        SdkTool.unPublishAudioVideo(ret);
    }
    public static boolean isHaveShareStream(){
        return SdkTool.isHaveShareStream();
    }

    /**
     * Returns SdkTool's boolean as it is; path and time are forwarded unchanged.
     */
    public static boolean startAECDump(String path,int time){
        return SdkTool.startAECDump(path, time);
    }

    public static void stopAECDump(){
        SdkTool.stopAECDump();
    }
    public static void callSelfPstn(String number,MeetCallBack<Void> ret){
        SdkTool.callSelfPstn(number, ret);
    }

    public static void setAudioRoute(int forceType){
        SdkTool.setAudioRoute(forceType);
    }

    /**
     * Returns the StreamSender that SdkTool.publishAudioVideoByOther gives back, unchanged.
     */
    public static StreamSender publishAudioVideoByOtherMode(Context context, AudioVideoParam audioVideoParam, MeetCallBack<Void> ret){
        return SdkTool.publishAudioVideoByOther(context, audioVideoParam, ret);
    }

    /**
     * Like the previous method, but it calls publishAudioVideoByOther2 and its callback is typed
     * with String rather than Void.
     */
    public static StreamSender publishAudioVideoByOtherMode2(Context context, AudioVideoParam audioVideoParam, MeetCallBack<String> ret){
        return SdkTool.publishAudioVideoByOther2(context, audioVideoParam, ret);
    }

    /**
     * Unlike the two ByOtherMode publishers, this returns nothing.
     */
    public static void publishAudioVideoByParam(Context context, AudioVideoParam audioVideoParam, MeetCallBack<Void> ret){
        SdkTool.publishAudioVideoByParam(context, audioVideoParam, ret);
    }

    /**
     * Takes no streamId, whereas unPublishAudioVideoByOtherMode2 below does.
     */
    public static void unPublishAudioVideoByOtherMode(MeetCallBack<Void> ret){
        SdkTool.unPublishAudioVideoByOtherMode(ret);
    }

    /**
     * The string is handed to SdkTool unchanged.
     */
    public static void callExperimentalAPI(String str){
        SdkTool.callExperimentalAPI(str);
    }

    public static void unPublishAudioVideoByOtherMode2(String streamId,MeetCallBack<Void> ret){
        SdkTool.unPublishAudioVideoByOtherMode2(streamId,ret);
    }

    public static void dealShareScreenData(int resultCode, Intent intent, MeetCallBack<Void> ret){
        // Same as the four-argument overload with the flag off.
        SdkTool.dealShareScreenData(resultCode,false,intent,ret);
    }

    /**
     * Arguments reach SdkTool in this signature's order: resultCode, useH264HwEncoder, intent,
     * ret.
     */
    public static void dealShareScreenData(int resultCode, boolean useH264HwEncoder, Intent intent, MeetCallBack<Void> ret){
        SdkTool.dealShareScreenData(resultCode,useH264HwEncoder,intent,ret);
    }

    public static String getFocusUserId(){
        return SdkTool.getFocusUserId();
    }

    public static void stopShareScreen(MeetCallBack<Void> ret){
        SdkTool.stopShareScreen(ret);
    }

    /**
     * Uses SaveImageCallBack instead of MeetCallBack.
     */
    public static void saveWhiteBoardImage(Context context, String path, SaveImageCallBack callback){
        SdkTool.saveWhiteBoardImage(context,path,callback);
    }

    /**
     * Uses PushVideoFileCallBack<Void>. stopPublishVideoFile has two overloads below, one with a
     * callback and one without.
     */
    public static void publishVideoFile(String path,PushVideoFileCallBack<Void> callback){
        SdkTool.publishVideoFile(path,callback);
    }

    public static void stopPublishVideoFile(){
        SdkTool.stopPublishVideoFile();
    }

    public static void stopPublishVideoFile(MeetCallBack<Void> ret){
        SdkTool.stopPublishVideoFile(ret);
    }

    /**
     * The profile type is a VideoContants.VideoProfileType, forwarded together with the path and
     * the callback.
     */
    public static void publishYuvVideoFile(String path,VideoContants.VideoProfileType type,MeetCallBack<Void> ret){
        SdkTool.publishYuvVideoFile(path,type,ret);
    }

    /**
     * The list reference is passed on unchanged.
     */
    public static void addBlackPhoneList(List<String> phones){
        SdkTool.addBlackPhoneList(phones);
    }

    public static UserJoinPermissionBean getUserJoinPermissionBean(){
        return SdkTool.getUserJoinPermissionBean();
    }
}

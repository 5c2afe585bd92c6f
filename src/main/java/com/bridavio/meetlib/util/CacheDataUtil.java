/*
 * Holds process-wide login and meeting state in static fields so any part of the app can read it
 * without passing objects around. The login, create and join responses are stored whole, and many
 * getters read one property from them. Those getters return an empty string, false or -1 when the
 * response or the property is absent. setJoinResponseBean copies several join-time values into
 * separate fields, and later setters can overwrite each of them on its own. clearData resets the
 * per-meeting fields between meetings but keeps the login and join responses and some app-level
 * values. All fields are plain statics with no locking or volatile.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import com.bridavio.meetlib.http.response.CreateResponseBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.model.NetworkQosParam;
import com.bridavio.meetlib.model.UserJoinPermissionBean;
import com.bridavio.meetlib.operator.WhiteBoardUtil;

/**
 * 缓存数据,供整个应用的各个地方使用
 */

public class CacheDataUtil {

    private static CreateResponseBean   createResponseBean;         //创建的时候返回的,包含了这个创建会议的一些信息
    private static LoginResponseBean    loginResponseBean;          //登录返回的信息
    private static JoinResponseBean     joinResponseBean;           //进入会议后 ,包含了这个会议的一些信息
    private static UserJoinPermissionBean userJoinPermissionBean;   //用户 加入 权限对象
    private static String               joinParticipantId;          //当前加入会议的自己的参与者id
    private static String               roomName;                   //房间名称
    private static int                  conferenceType;             //会议的类型
    private static String orgId;        //机构id
    /**
     * Starts as "", but clearData sets it to null. getMeetingPwd maps both cases to "".
     */
    private static String meetingPwd = "";
    private static String hostId;       //会议主持人id
    /**
     * Written by setJoinResponseBean, setUserJoinPermissionBean and setIsAllowParticipantUnmute,
     * so the last of these calls decides the value. clearData restores the default of true.
     */
    private static boolean isAllowParticipantUnmute = true;     //与会者自行解除静音授权,默认为开启
    private static boolean isUseAudioPrecedence     = true;     //语音通道优先
    private static String  rtmpStreamId;                        //rtmp推流id
    private static boolean isJoinMuteAudio;                     //进入会议是否静音
    /**
     * clearData does not reset this. getCopyMeetingKeys turns a stored null into "".
     */
    private static String copyMeetingKeys = "";                 //复制需要的会议key
    private static boolean isRecording;                         //录制状态
    /**
     * Starts as "" and clearData sets it to null. getWhiteBoardOwnerID writes "" back into the
     * field when it is empty.
     */
    private static String  whiteBoardOwnerID="";                //当前白板拥有者ID
    private static String  whiteBoardUrl;
    private static String  appId;
    private static String  confId;
    /**
     * Returned raw by getFocusUsrId, so it can be null after setFocusUserId(null) or after a join
     * response without a focus participant. clearData does not reset it.
     */
    private static String  focusUsrId="";                       //焦点人
    /**
     * Mutable despite the constant-style name. It is written only through setAppVersionName.
     */
    private static String  APP_VERSION_NAME;
    /**
     * Set from the join response's locking flag and by setIsMeetLocking. clearData leaves it
     * unchanged.
     */
    private static boolean isMeetLocking;
    private static String meetingKey;
    /**
     * getUserId reads the login response id, not this field. clearData nulls this field.
     */
    private static String userId;
    private static NetworkQosParam networkQosParam;

    /**
     * Kept across this call: loginResponseBean, joinResponseBean, appId, APP_VERSION_NAME,
     * copyMeetingKeys, focusUsrId, isUseAudioPrecedence, isMeetLocking and networkQosParam.
     * Because joinResponseBean survives, getJoinHostId, getMeetSubject and getPstnCallInNumber
     * still return the previous meeting's values afterwards.
     */
    public static void clearData() {
        createResponseBean = null;
        meetingKey = null;
        userId = null;
        confId = null;

        joinParticipantId = null;
        roomName = null;
        conferenceType = 0;
        orgId = null;
        meetingPwd = null;
        hostId = null;
        userJoinPermissionBean = null;
        rtmpStreamId = null;
        isAllowParticipantUnmute = true;
        isJoinMuteAudio = false;
        isRecording = false;
        whiteBoardOwnerID=null;
        whiteBoardUrl=null;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppVersionName() {
        return APP_VERSION_NAME;
    }

    public static String getConfId() {
        return confId;
    }

    public static int getConferenceType() {
        return conferenceType;
    }

    public static String getCopyMeetingKeys() {
        // Null-safe read: a stored null becomes "", so callers can concatenate or compare without
        // a null check.
        return copyMeetingKeys == null ? "" : copyMeetingKeys;
    }

    public static CreateResponseBean getCreateResponseBean() {
        return createResponseBean;
    }

    /**
     * Returns "" when no create response is cached or its key is empty. This key is independent of
     * the field read by getMeetingKey.
     */
    public static String getCreateResponseMeetingKey(){
        String meetingKey="";
        if(createResponseBean!=null&&!TextUtils.isEmpty(createResponseBean.getMeetingKey())){
            meetingKey=createResponseBean.getMeetingKey();
        }
        return meetingKey;
    }

    public static String getFocusUsrId() {
        return focusUsrId;
    }

    /**
     * Reads the hostId field, which setJoinResponseBean fills from the join response and setHostId
     * may later overwrite. getJoinHostId instead returns the value as received at join.
     */
    public static String getHostId() {
        String hostId="";
        if(!TextUtils.isEmpty(CacheDataUtil.hostId)){
            hostId=CacheDataUtil.hostId;
        }
        return hostId;
    }

    /**
     * Reads the cached join response directly, so setHostId does not affect it. It survives
     * clearData.
     */
    public static String getJoinHostId() {
        String hostId="";
        if (joinResponseBean != null&&!TextUtils.isEmpty(joinResponseBean.getHostId())) {
            hostId=joinResponseBean.getHostId();
        }

        return hostId;

    }

    /**
     * Reads the field set by setJoinParticipantId. getJoinResponseBeanParticipantId reads the
     * participant id inside the join response instead, and the two can differ.
     */
    public static String getJoinParticipantId() {
        String participantId="";
        if(!TextUtils.isEmpty(CacheDataUtil.joinParticipantId)){
            participantId=CacheDataUtil.joinParticipantId;
        }

        return participantId;
    }

    public static JoinResponseBean getJoinResponseBean() {
        return joinResponseBean;
    }

    public static String getJoinResponseBeanParticipantId() {
        String participantId="";
        if (joinResponseBean != null&&!TextUtils.isEmpty(joinResponseBean.getParticipantId())) {
            participantId =  joinResponseBean.getParticipantId();
        }

        return participantId;

    }

    public static LoginResponseBean getLoginResponseBean() {
        return loginResponseBean;
    }

    public static String getLoginResponseMeetingKey(){
        String meetingKey="";
        if(loginResponseBean!=null&&!TextUtils.isEmpty(loginResponseBean.getMeetingKey())){
            meetingKey=loginResponseBean.getMeetingKey();
        }
        return meetingKey;
    }

    public static String getLoginToken() {
        String token="";
        if(loginResponseBean!=null&&!TextUtils.isEmpty(loginResponseBean.getToken())){
            token=loginResponseBean.getToken();
        }
        return token;
    }

    /**
     * Returns -1 as a sentinel when no login response is cached, otherwise the response's type
     * unchanged.
     */
    public static int getLoginType() {
        if (loginResponseBean != null) {
            return loginResponseBean.getType();
        }
        return -1;
    }

    public static String getMail() {
        String mail="";
        if(loginResponseBean!=null&&!TextUtils.isEmpty(loginResponseBean.getMail())){
            mail=loginResponseBean.getMail();
        }
        return mail;
    }

    public static String getMeetSubject() {
        String meetSubject="";
        if(CacheDataUtil.joinResponseBean!=null&&!TextUtils.isEmpty(joinResponseBean.getSubject())){
            meetSubject=joinResponseBean.getSubject();
        }
        return meetSubject;
    }

    /**
     * Reads the field set by setMeetingKey. It is separate from the keys inside the create and
     * login responses.
     */
    public static String getMeetingKey() {
        String meetingKey="";
        if(!TextUtils.isEmpty(CacheDataUtil.meetingKey)){
            meetingKey=CacheDataUtil.meetingKey;
        }
        return meetingKey;
    }

    /**
     * 获取会议密码
     *
     * @return
     */
    public static String getMeetingPwd() {
        String pwd = "";
        if (!TextUtils.isEmpty(meetingPwd)) {
            pwd = meetingPwd;
        }
        return pwd;
    }

    public static NetworkQosParam getNetworkQosParam() {
        return networkQosParam;
    }

    /**
     * Lookup order: an explicitly set orgId wins, then the login response's orgId, then "". For
     * example, after setOrgId(null) with a login response whose orgId is "A", it returns "A".
     */
    public static String getOrgId() {

        if(!TextUtils.isEmpty(orgId)){
            return orgId;
        }

        if (loginResponseBean != null&&!TextUtils.isEmpty(loginResponseBean.getOrgId())) {
            return loginResponseBean.getOrgId();
        }
        return "";
    }

    public static String getOrgName() {
        if (loginResponseBean != null&&!TextUtils.isEmpty(loginResponseBean.getOrgName())) {
            return loginResponseBean.getOrgName();
        }
        return "";
    }

    public static String getPhone() {
        String phone="";
        if(loginResponseBean!=null&&!TextUtils.isEmpty(loginResponseBean.getPhone())){
            phone=loginResponseBean.getPhone();
        }
        return phone;
    }

    public static String getPstnCallInNumber() {
        String pstnCallInNumber="";
        if(CacheDataUtil.joinResponseBean!=null&&!TextUtils.isEmpty(joinResponseBean.getPstnCallInNumber())){
            pstnCallInNumber=joinResponseBean.getPstnCallInNumber();
        }
        return pstnCallInNumber;
    }

    /**
     * 房间名称
     *
     * @return String
     */
    public static String getRoomName() {
        // Normalizes the stored field itself to "", so later direct reads inside this class also
        // see "" rather than null.
        if(TextUtils.isEmpty(roomName)){
            roomName="";
        }
        return roomName;
    }

    /**
     * Same normalization as getRoomName: an empty or null id is replaced in the field by "".
     */
    public static String getRtmpStreamId() {
        if (TextUtils.isEmpty(rtmpStreamId)) {
            rtmpStreamId = "";
        }
        return rtmpStreamId;
    }

    /**
     * Returns "" before login or when the login response has no id.
     */
    public static String getUserId() {
        String userId = "";
        if (loginResponseBean != null&&!TextUtils.isEmpty(loginResponseBean.getId())) {
            userId = loginResponseBean.getId();
        }
        return userId;
    }

    public static UserJoinPermissionBean getUserJoinPermissionBean() {
        return userJoinPermissionBean;
    }

    public static String getUserName() {
        String userName = "";
        if (loginResponseBean != null&&!TextUtils.isEmpty(loginResponseBean.getName())) {
            userName = loginResponseBean.getName();
        }
        return userName;
    }

    public static String getWhiteBoardOwnerID() {
        if(TextUtils.isEmpty(whiteBoardOwnerID)){
            whiteBoardOwnerID="";
        }
        return whiteBoardOwnerID;
    }

    public static String getWhiteBoardUrl() {
        if(TextUtils.isEmpty(whiteBoardUrl)){
            whiteBoardUrl="";
        }
        return whiteBoardUrl;
    }

    /**
     * Every isAllow* permission getter returns false when no login response is cached, so these
     * features count as disabled before login.
     */
    public static boolean isAllowChat() {
        if (loginResponseBean != null) {
            return loginResponseBean.isChat();
        }
        return false;
    }

    public static boolean isAllowLive() {
        if (loginResponseBean != null) {
            return loginResponseBean.isLive();
        }
        return false;
    }

    /**
     * 是否允许锁会议
     */
    public static boolean isAllowLockConference() {
        if (loginResponseBean != null) {
            return loginResponseBean.isLockConference();
        }

        return false;
    }

    public static boolean isAllowPstn() {
        if (loginResponseBean != null) {
            return loginResponseBean.isPstn();
        }
        return false;
    }

    public static boolean isAllowRecord() {
        if (loginResponseBean != null) {
            return loginResponseBean.isRecord();
        }

        return false;
    }

    public static boolean isAllowShareInfo() {
        if (loginResponseBean != null) {
            return loginResponseBean.isShareInfo();
        }
        return false;
    }

    public static boolean isAllowShareScreen() {
        if (loginResponseBean != null) {
            return loginResponseBean.isShareScreen();
        }

        return false;
    }

    public static boolean isAllowSms() {
        if (loginResponseBean != null) {
            return loginResponseBean.isSms();
        }
        return false;

    }

    public static boolean isAllowTranslate() {
        if (loginResponseBean != null) {
            return loginResponseBean.isTranslate();
        }

        return false;
    }

    /**
     * 是否允许视频终端加入会议
     */
    public static boolean isAllowVideoTerminal() {
        if(loginResponseBean!=null){
            return loginResponseBean.isVideoTerminal();
        }
        return false;
    }


    public static boolean isIsAllowParticipantUnmute() {
        return isAllowParticipantUnmute;
    }

    public static boolean isIsJoinMuteAudio() {
        return isJoinMuteAudio;
    }

    public static boolean isIsMeetLocking() {
        return isMeetLocking;
    }

    public static boolean isIsRecording() {
        return isRecording;
    }

    public static boolean isUseAudioPrecedence() {
        return isUseAudioPrecedence;
    }

    public static void setAppId(String appId) {
        CacheDataUtil.appId = appId;
    }

    public static void setAppVersionName(String appVersionName) {
        CacheDataUtil.APP_VERSION_NAME = appVersionName;
    }

    public static void setConfId(String confId) {
        CacheDataUtil.confId = confId;
    }

    public static void setConferenceType(int conferenceType) {
        CacheDataUtil.conferenceType = conferenceType;
    }

    public static void setCopyMeetingKeys(String copyMeetingKeys) {
        CacheDataUtil.copyMeetingKeys = copyMeetingKeys;
    }

    public static void setCreateResponseBean(CreateResponseBean createResponseBean) {
        CacheDataUtil.createResponseBean = createResponseBean;
    }

    public static void setFocusUserId(String focusUserId) {
        CacheDataUtil.focusUsrId = focusUserId;
    }

    public static void setHostId(String hostId) {
        CacheDataUtil.hostId = hostId;
    }

    public static void setIsAllowParticipantUnmute(boolean isAllowParticipantUnmute) {
        CacheDataUtil.isAllowParticipantUnmute = isAllowParticipantUnmute;
    }

    public static void setIsJoinMuteAudio(boolean isJoinMuteAudio) {
        CacheDataUtil.isJoinMuteAudio = isJoinMuteAudio;
    }

    public static void setIsMeetLocking(boolean isMeetLocking) {
        CacheDataUtil.isMeetLocking = isMeetLocking;
    }

    public static void setIsRecording(boolean isRecording) {
        CacheDataUtil.isRecording = isRecording;
    }

    public static void setIsUseAudioPrecedence(boolean isUseAudioPrecedence) {
        CacheDataUtil.isUseAudioPrecedence = isUseAudioPrecedence;
    }

    public static void setJoinParticipantId(String joinParticipantId) {
        CacheDataUtil.joinParticipantId = joinParticipantId;
    }

    /**
     * A null argument clears only joinResponseBean; the derived fields keep their previous values.
     * With a non-null response, lock state, the unmute permission, mute-on-entry, focus
     * participant, host and recording state are all overwritten. Any earlier setHostId or
     * setIsRecording call is therefore replaced, so those setters must run after this one to take
     * effect.
     */
    public static void setJoinResponseBean(JoinResponseBean joinResponseBean) {
        CacheDataUtil.joinResponseBean = joinResponseBean;
        if (CacheDataUtil.joinResponseBean != null) {
            boolean locking = CacheDataUtil.joinResponseBean.isLocking();
            String whiteBoardUrl = CacheDataUtil.joinResponseBean.getShareWbUrl();
            CacheDataUtil.isMeetLocking = locking;
            // The share URL passes through WhiteBoardUtil.getWhiteBoardUrlByWbUrl before caching.
            // setWhiteBoardUrl stores its argument as given.
            CacheDataUtil.whiteBoardUrl = WhiteBoardUtil.getWhiteBoardUrlByWbUrl(whiteBoardUrl);

            CacheDataUtil.isAllowParticipantUnmute = CacheDataUtil.joinResponseBean.isAllowParticipantUnmute();
            CacheDataUtil.isJoinMuteAudio = CacheDataUtil.joinResponseBean.isEnterMeetMute();
            //设置焦点人
            CacheDataUtil.focusUsrId=CacheDataUtil.joinResponseBean.getFocusParticipantId();
            //加入会议成功，给hostid赋值
            CacheDataUtil.hostId = CacheDataUtil.joinResponseBean.getHostId();
            //进入会议后，录制状态初始化
            CacheDataUtil.isRecording = CacheDataUtil.joinResponseBean.isRecording();
        }
    }

    /**
     * Writes the same field as setLoginResponseBean, so either setter can be used.
     */
    public static void setLoginBean(LoginResponseBean loginBean) {
        CacheDataUtil.loginResponseBean = loginBean;
    }

    public static void setLoginResponseBean(LoginResponseBean loginResponseBean) {
        CacheDataUtil.loginResponseBean = loginResponseBean;
    }

    public static void setMeetingKey(String meetingKey) {
        CacheDataUtil.meetingKey=meetingKey;
    }

    public static void setMeetingPwd(String meetingPwd) {
        CacheDataUtil.meetingPwd = meetingPwd;
    }

    public static void setNetworkQosParam(NetworkQosParam networkQosParam) {
        CacheDataUtil.networkQosParam = networkQosParam;
    }

    public static void setOrgId(String orgId) {
        CacheDataUtil.orgId = orgId;
    }

    public static void setRoomName(String roomName) {
        CacheDataUtil.roomName = roomName;
    }

    public static void setRtmpStreamId(String rtmpStreamId) {
        CacheDataUtil.rtmpStreamId = rtmpStreamId;
    }

    /**
     * A non-null bean overwrites isAllowParticipantUnmute, replacing any value from
     * setJoinResponseBean. A null bean is stored, but the current unmute flag is kept.
     */
    public static void setUserJoinPermissionBean(UserJoinPermissionBean userJoinPermissionBean) {
        if (userJoinPermissionBean != null) {
            CacheDataUtil.isAllowParticipantUnmute = userJoinPermissionBean.isAllowParticipantUnmute();
        }
        CacheDataUtil.userJoinPermissionBean = userJoinPermissionBean;
    }

    public static void setWhiteBoardOwnerID(String whiteBoardOwnerID) {
        CacheDataUtil.whiteBoardOwnerID = whiteBoardOwnerID;
    }

    /**
     * Stores the URL as given, with no conversion by WhiteBoardUtil.
     */
    public static void setWhiteBoardUrl(String whiteBoardUrl) {
        CacheDataUtil.whiteBoardUrl = whiteBoardUrl;
    }
}

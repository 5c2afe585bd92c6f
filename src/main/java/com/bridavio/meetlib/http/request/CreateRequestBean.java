/*
 * Collects the settings for creating a meeting: the subject, a mute-on-entry flag, client version
 * and agent strings, and several permission flags. The constructor fills only the subject, the
 * mute flag and the three strings. meetingType keeps its Java default of 0, and sdkUser and both
 * allow-participant flags keep false, until their setters run.
 */
package com.bridavio.meetlib.http.request;

/**
 * 新建会议
 */
public class CreateRequestBean {

    /**
     * 会议主题
     */
    private String subject;

    /**
     * 会议类型
     */
    private int meetingType;

    /**
     * 进入后麦克风静音
     */
    private boolean enterMeetMute;

    /**
     * 版本号
     */
    private String appVersion;

    /**
     * 系统版本号
     */
    private String systemVersion;

    /**
     * UA
     */
    private String userAgent;

    /**
     * 是否sdk用户
     */
    private boolean sdkUser;

    /**
     * 是否允许参会者语音
     */
    private boolean allowParticipantOpenAudio;

    /**
     * 是否允许参会者打开视频
     */
    private boolean allowParticipantOpenVideo;

    /**
     * Callers that need the other fields must call setters after construction; for example, new
     * CreateRequestBean(s, true, a, b, c) gives enterMeetMute true but allowParticipantOpenAudio
     * and allowParticipantOpenVideo false.
     */
    public CreateRequestBean(String subject, boolean enterMeetMute, String appVersion, String systemVersion, String userAgent) {
        this.subject = subject;
        this.enterMeetMute = enterMeetMute;
        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.userAgent = userAgent;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getSubject() {
        return subject;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isAllowParticipantOpenAudio() {
        return allowParticipantOpenAudio;
    }

    public boolean isAllowParticipantOpenVideo() {
        return allowParticipantOpenVideo;
    }

    public boolean isEnterMeetMute() {
        return enterMeetMute;
    }

    public boolean isSdkUser() {
        return sdkUser;
    }

    /**
     * This flag is independent of allowParticipantOpenVideo; setting one does not change the
     * other.
     */
    public void setAllowParticipantOpenAudio(boolean allowParticipantOpenAudio) {
        this.allowParticipantOpenAudio = allowParticipantOpenAudio;
    }

    public void setAllowParticipantOpenVideo(boolean allowParticipantOpenVideo) {
        this.allowParticipantOpenVideo = allowParticipantOpenVideo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEnterMeetMute(boolean enterMeetMute) {
        this.enterMeetMute = enterMeetMute;
    }

    /**
     * meetingType is an unchecked int, so any value, including a negative one, is stored as given.
     */
    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public void setSdkUser(boolean sdkUser) {
        this.sdkUser = sdkUser;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}

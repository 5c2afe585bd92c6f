/*
 * Collects the data returned on joining a meeting: tokens and password, the caller's id and role,
 * meeting metadata such as subject, ids and times, live and recording state, whiteboard sharing
 * size, custom branding names and many feature switches. Each field has one getter and one setter
 * that store and return the value unchanged. There are no cross-field checks, so fields describing
 * related things can disagree. Booleans read false, numbers 0 and strings null until set.
 */
package com.bridavio.meetlib.http.response;

public class JoinResponseBean {
    private String token;
    /**
     * identifier and host are stored separately and nothing keeps them in step, so identifier 1
     * with host false is representable.
     */
    private int identifier;   // 0 一般参会人, 1 主持人
    private String participantId;
    /**
     * record and recording are independent fields, so recording true with record false can be
     * stored.
     */
    private boolean record;   //该会议是否允许录制
    private boolean recording;   //该会议是否正在录制

    private boolean host;     // 是否是该会议主持人
    /**
     * focusParticipantId and hostId are plain strings unrelated to participantId here. Compare
     * them with equals, because == only matches the same String instance.
     */
    private String focusParticipantId;

    private boolean live;     // 是否正在直播
    /**
     * liveUrl is stored regardless of live, so it may hold a value while live is false, or be null
     * while live is true.
     */
    private String liveUrl;

    /**
     * The four time values are longs with no unit or epoch fixed by this class. An unset value
     * reads 0, which cannot be told apart from an explicit zero.
     */
    private long createdTime;
    private long duration;
    private long upcomingEndTime;
    private long upcomingStartTime;

    /**
     * Each of the switches from here down is read through an is-prefixed getter, following
     * JavaBean naming for boolean properties.
     */
    private boolean chat;
    private boolean allowParticipantUnmute;     // 允许参会者打开麦克风
    private boolean videoTerminal;            // 开启终端视频
    /**
     * locking and lockConference are two separate flags with their own accessors, and setting one
     * leaves the other unchanged.
     */
    private boolean locking;                 // 是否主持人锁定
    private boolean lockConference;
    private boolean sms;
    private boolean shareDoc;
    private boolean shareInfo;          // 是否支持信息共享
    private boolean shareScreen;
    private boolean translate;
    private boolean kefu;
    private boolean enterMeetMute;
    private boolean beautify;        // 美颜
    private boolean trial;    // 是否是试用

    /**
     * meetingType is a raw int with no constants or range check here, so any value set is returned
     * as is.
     */
    private int meetingType;
    /**
     * confId, orgId and hostId are opaque strings, and none is parsed or checked for emptiness.
     */
    private String confId;
    private String orgId;
    /**
     * password, token and wsToken are plain String fields returned unchanged. This class defines
     * no toString, so printing an instance gives only the default Object form of class name and
     * hash.
     */
    private String password;
    private String hostId;
    private String pstnCallInNumber;
    private String subject;
    /**
     * shareWbUrl and shareFile are kept exactly as given, with no URL or path validation.
     */
    private String shareWbUrl;
    /**
     * Whiteboard width and height are 0 when unset. A caller deriving a ratio such as width /
     * height with ints would get an ArithmeticException from 0 / 0.
     */
    private int shareWbWidth;
    private int shareWbHeight;
    private String wsToken;
    private String shareRecordingId;
    private String mixVideoRecordingId;
    private String shareFile;
    /**
     * personal and pstn are independent booleans, and pstnCallInNumber is stored even when pstn is
     * false.
     */
    private boolean personal;
    private boolean pstn;

    /**
     * The custom icon and product names are null unless set.
     */
    private String customIconName;    // 自定义 图标名
    private String customProductName; // 自定义 产品名

    private String sipUri;
    /**
     * owner is separate from host and identifier, so this object can show the creator as someone
     * other than the host.
     */
    private boolean owner;   // 当前是否为会议创建者


    public String getConfId() {
        return confId;
    }

    /**
     * 会议创建时间
     *
     * @return 会议创建时间
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public String getCustomIconName() {
        return customIconName;
    }

    public String getCustomProductName() {
        return customProductName;
    }

    public long getDuration() {
        return duration;
    }

    public String getFocusParticipantId() {
        return focusParticipantId;
    }

    public String getHostId() {
        return hostId;
    }

    /**
     * Returns the raw int, so values other than 0 and 1 pass through without error.
     */
    public int getIdentifier() {
        return identifier;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public String getMixVideoRecordingId() {
        return mixVideoRecordingId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPassword() {
        return password;
    }

    public String getPstnCallInNumber() {
        return pstnCallInNumber;
    }

    public String getShareFile() {
        return shareFile;
    }

    public String getShareRecordingId() {
        return shareRecordingId;
    }

    public int getShareWbHeight() {
        return shareWbHeight;
    }

    public String getShareWbUrl() {
        return shareWbUrl;
    }

    public int getShareWbWidth() {
        return shareWbWidth;
    }

    public String getSipUri() {
        return sipUri;
    }

    public String getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    /**
     * 会议结束时间
     *
     * @return 会议结束时间
     */
    public long getUpcomingEndTime() {
        // Returns the stored value untouched, and no check keeps it later than upcomingStartTime.
        return upcomingEndTime;
    }

    /**
     * 会议开始时间
     *
     * @return 会议开始时间
     */
    public long getUpcomingStartTime() {
        return upcomingStartTime;
    }

    public String getWsToken() {
        return wsToken;
    }

    /**
     * 该会议是否允许参会者打开麦克风
     * 
     * @return 该会议允许参会者打开麦克风则返回true，否则返回false<br>
     */
    public boolean isAllowParticipantUnmute() {
        return allowParticipantUnmute;
    }

    public boolean isBeautify() {
        return beautify;
    }

    /**
     * 该会议是否允许聊天
     * 
     * @return 该会议允许聊天则返回true，否则返回false<br>
     */
    public boolean isChat() {
        return chat;
    }

    public boolean isEnterMeetMute() {
        return enterMeetMute;
    }

    /**
     * 是否是会议主持人
     * 
     * @return 如果是主持人则返回true，否则返回false<br>
     */
    public boolean isHost() {
        // Reads only the host field and does not compare hostId with participantId.
        return host;
    }

    public boolean isKefu() {
        return kefu;
    }

    /**
     * 该会议是否正在被直播
     *
     * @return 该会议正在被直播则返回true，否则返回false<br>
     */
    public boolean isLive() {
        return live;
    }

    /**
     * 该会议是否锁定
     * 
     * @return 如果锁定则返回true，否则返回false<br>
     */
    public boolean isLockConference() {
        // Returns lockConference only; isLocking reads the other lock field.
        return lockConference;
    }

    /**
     * 该会议是否在锁定
     *
     * @return 如果锁定则返回true，否则返回false<br>
     */
    public boolean isLocking() {
        return locking;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isPersonal() {
        return personal;
    }

    /**
     * 该会议是否允许拨号
     *
     * @return 允许拨号返回true，否则返回false<br>
     */
    public boolean isPstn() {
        return pstn;
    }

    /**
     * 该会议是否允许录制
     *
     * @return 允许录制返回true，否则返回false<br>
     */
    public boolean isRecord() {
        return record;
    }

    /**
     * 该会议是否正在录制
     *
     * @return 该会议正在录制则返回true，否则返回false<br>
     */
    public boolean isRecording() {
        return recording;
    }

    public boolean isShareDoc() {
        return shareDoc;
    }

    public boolean isShareInfo() {
        return shareInfo;
    }

    public boolean isShareScreen() {
        return shareScreen;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isTranslate() {
        return translate;
    }

    public boolean isTrial() {
        return trial;
    }

    /**
     * 该会议是否允许开启终端视频
     *
     * @return 允许开启终端视频返回true，否则返回false<br>
     */
    public boolean isVideoTerminal() {
        return videoTerminal;
    }

    /**
     * 设置是否允许参会者开麦克风。
     *
     * @param allowParticipantUnmute 如果是允许为true，否则为false
     */
    public void setAllowParticipantUnmute(boolean allowParticipantUnmute) {
        // Only stores the flag and does not mute or unmute anyone.
        this.allowParticipantUnmute = allowParticipantUnmute;
    }

    public void setBeautify(boolean beautify) {
        this.beautify = beautify;
    }

    /**
     * 设置该会议是否允许聊天
     * 
     * @param chat 如果允许为true，否则为false
     */
    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCustomIconName(String customIconName) {
        this.customIconName = customIconName;
    }

    public void setCustomProductName(String customProductName) {
        this.customProductName = customProductName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnterMeetMute(boolean enterMeetMute) {
        this.enterMeetMute = enterMeetMute;
    }

    public void setFocusParticipantId(String focusParticipantId) {
        this.focusParticipantId = focusParticipantId;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setKefu(boolean kefu) {
        this.kefu = kefu;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLockConference(boolean lockConference) {
        this.lockConference = lockConference;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public void setMixVideoRecordingId(String mixVideoRecordingId) {
        this.mixVideoRecordingId = mixVideoRecordingId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public void setPstn(boolean pstn) {
        this.pstn = pstn;
    }

    public void setPstnCallInNumber(String pstnCallInNumber) {
        this.pstnCallInNumber = pstnCallInNumber;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setShareDoc(boolean shareDoc) {
        this.shareDoc = shareDoc;
    }

    public void setShareFile(String shareFile) {
        this.shareFile = shareFile;
    }

    public void setShareInfo(boolean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareRecordingId(String shareRecordingId) {
        this.shareRecordingId = shareRecordingId;
    }

    public void setShareScreen(boolean shareScreen) {
        this.shareScreen = shareScreen;
    }

    public void setShareWbHeight(int shareWbHeight) {
        this.shareWbHeight = shareWbHeight;
    }

    public void setShareWbUrl(String shareWbUrl) {
        this.shareWbUrl = shareWbUrl;
    }

    public void setShareWbWidth(int shareWbWidth) {
        this.shareWbWidth = shareWbWidth;
    }

    public void setSipUri(String sipUri) {
        this.sipUri = sipUri;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setUpcomingEndTime(long upcomingEndTime) {
        this.upcomingEndTime = upcomingEndTime;
    }

    public void setUpcomingStartTime(long upcomingStartTime) {
        this.upcomingStartTime = upcomingStartTime;
    }

    public void setVideoTerminal(boolean videoTerminal) {
        this.videoTerminal = videoTerminal;
    }

    public void setWsToken(String wsToken) {
        this.wsToken = wsToken;
    }
}

/*
 * Describes one entry in a conference participant list: identifiers, role, audio and video state,
 * join details, raise-hand state and a host flag. All are plain fields with matching accessors and
 * no validation. Statuses are kept as raw strings, so any comparison against them is left to
 * callers. toString builds a debug view from a subset of the fields.
 */
package com.bridavio.meetlib.http.response;

public class ConferencePersonListBean {
    /**
     * participantId, id and peerId are three separate identifiers, and no rule in this class ties
     * them together.
     */
    private String participantId;
    private String joinType;
    private String peerId;
    /**
     * host reads false when never set, which is the same value as an explicit non-host.
     */
    private boolean host;

    private String role; // 参会人角色
    private String id;  // 参会人id
    private String user; // 参会人名
    private String audioStatus; // 音频状态
    private String videoStatus; // 视频状态
    /**
     * startTime is kept as the raw string with no parsing, and it is null if never set.
     */
    private String startTime;
    private String streamId;
    private String photo;
    /**
     * handUp is an int rather than a boolean, so any value set is returned unchanged. It reads 0
     * when never set.
     */
    private int handUp; // 举手状态

    public String getAudioStatus() {
        return audioStatus;
    }

    public int getHandUp() {
        return handUp;
    }

    public String getId() {
        return id;
    }

    public String getJoinType() {
        return joinType;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRole() {
        return role;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUser() {
        return user;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    /**
     * 是否是主持人
     *
     * @return 如果是主持人返回true，否则返回false<br>
     */
    public boolean isHost() {
        return host;
    }

    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setHandUp(int handUp) {
        this.handUp = handUp;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    @Override
    public String toString() {
        // Prints ten fields and leaves out startTime, photo and handUp. A null string prints as
        // the text null inside the quotes, e.g. id='null'.
        return "ConferencePersonListBean{" +
                "participantId='" + participantId + '\'' +
                ", role='" + role + '\'' +
                ", streamId='" + streamId + '\'' +
                ", id='" + id + '\'' +
                ", user='" + user + '\'' +
                ", audioStatus='" + audioStatus + '\'' +
                ", videoStatus='" + videoStatus + '\'' +
                ", joinType='" + joinType + '\'' +
                ", peerId='" + peerId + '\'' +
                ", host=" + host +
                '}';
    }
}

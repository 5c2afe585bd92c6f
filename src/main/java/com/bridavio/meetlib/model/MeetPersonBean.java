/*
 * Holds one meeting participant's identifiers, stream ids, media state and role flags as a mutable
 * record with one getter and one setter per field. The three-argument constructor stamps a
 * creation time. The empty constructor leaves every field at its default except video mute, which
 * starts true. Setters store values as given, with no validation and no cross-field checks. clone
 * gives a field-by-field copy whose fields can then be changed without touching the original's.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.constans.AudioStatus;

public class MeetPersonBean implements Cloneable{
    private String id;              //员工用户id
    private String participantId;   //参会者id
    private String user;            //声明周期id（用户登录id）
    private String streamId;        //流ID
    private String pstnStreamId;    //pstnStreamID
    private AudioStatus audioStatus; //音频静音状态
    /**
     * Starts true, so a bean counts as video-muted until setVideoMute(false) is called, while
     * audioStatus stays null until it is set.
     */
    private boolean isVideoMute = true; //视频静音状态
    private boolean isHost;         //主持人标识
    private String joinType;        //入会方式
    /**
     * Nothing here limits the range of this value, and an unset bean reads 0.
     */
    private int sortType;           //排位
    private boolean isRaiseHand;    //举手状态
    private String startTime;       //加入会议的时间
    private String pstnUserName;    //关联的PSTN成员的昵称
    private String pstnUserId;      //关联的PSTN成员的ID
    private String extraStreamId;   //扩展流ID
    private String photo ;  //头像
    private boolean isDisconnectAudioBeforePstn; //音频是否是断开的
    /**
     * Leaves startTime null along with every other reference field, so readers of getStartTime
     * must handle null for beans built this way.
     */
    public MeetPersonBean() {
    }

    public MeetPersonBean(String id,String participantId,String user) {
        this.id=id;
        this.participantId=participantId;
        this.user=user;
        // Stores the local clock as milliseconds since the epoch written as a decimal string, so a
        // clock reading of 1234 ms becomes "1234". Nothing here parses it back into a number.
        this.startTime=String.valueOf(System.currentTimeMillis());
    }

    public AudioStatus getAudioStatus() {
        return audioStatus;
    }

    public String getExtraStreamId() {
        return extraStreamId;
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

    public String getPhoto() {
        return photo;
    }

    public String getPstnStreamId() {
        return pstnStreamId;
    }

    public String getPstnUserId() {
        return pstnUserId;
    }

    public String getPstnUserName() {
        return pstnUserName;
    }

    public int getSortType() {
        return sortType;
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

    /**
     * Only this getter and its setter touch this flag, and nothing in the class changes it when
     * audioStatus or the PSTN fields change.
     */
    public boolean isDisconnectAudioBeforePstn() {
        return isDisconnectAudioBeforePstn;
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isRaiseHand() {
        return isRaiseHand;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setAudioStatus(AudioStatus audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setDisconnectAudioBeforePstn(boolean disconnectAudioBeforePstn) {
        isDisconnectAudioBeforePstn = disconnectAudioBeforePstn;
    }

    public void setExtraStreamId(String extraStreamId) {
        this.extraStreamId = extraStreamId;
    }

    public void setHost(boolean host) {
        isHost = host;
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

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPstnStreamId(String pstnStreamId) {
        this.pstnStreamId = pstnStreamId;
    }

    public void setPstnUserId(String pstnUserId) {
        this.pstnUserId = pstnUserId;
    }

    public void setPstnUserName(String pstnUserName) {
        this.pstnUserName = pstnUserName;
    }

    public void setRaiseHand(boolean raiseHand) {
        isRaiseHand = raiseHand;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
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

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    @Override
    public String toString() {
        return "MeetPersonBean{" +
                "id='" + id + '\'' +
                ", participantId='" + participantId + '\'' +
                ", user='" + user + '\'' +
                ", streamId='" + streamId + '\'' +
                ", pstnStreamId='" + pstnStreamId + '\'' +
                ", audioStatus=" + audioStatus +
                ", isVideoMute=" + isVideoMute +
                ", isHost=" + isHost +
                ", joinType='" + joinType + '\'' +
                ", sortType=" + sortType +
                ", isRaiseHand=" + isRaiseHand +
                ", startTime='" + startTime + '\'' +
                ", pstnUserName='" + pstnUserName + '\'' +
                ", pstnUserId='" + pstnUserId + '\'' +
                ", photo='" + photo + '\'' +
                '}';
    }

    @Override
    public MeetPersonBean clone() throws CloneNotSupportedException {
        return  (MeetPersonBean) super.clone();
    }
}

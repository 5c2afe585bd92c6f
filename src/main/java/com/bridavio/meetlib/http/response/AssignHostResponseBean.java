/*
 * Holds the conference state after a host assignment: the host id, whether recording is on, two
 * recording ids and a lock flag. Each field is set and read through a single setter and getter,
 * with no checks between fields.
 */
package com.bridavio.meetlib.http.response;

public class AssignHostResponseBean {
    private String hostId;
    private boolean recording;
    /**
     * The recording ids stay null until set. Nothing links them to the recording flag, so an id
     * can be present while recording is false.
     */
    private String shareRecordingId;
    private boolean locked;
    private String mixVideoRecordingId;

    /**
     * 获取 会议主持人ID
     *
     * @return 会议主持人ID
     */
    public String getHostId() {
        return hostId;
    }

    /**
     * 获取 混视录制ID
     *
     * @return 混视录制ID
     */
    public String getMixVideoRecordingId() {
        return mixVideoRecordingId;
    }

    /**
     * 获取 共享录制ID
     *
     * @return 共享录制ID
     */
    public String getShareRecordingId() {
        return shareRecordingId;
    }

    /**
     * 会议是否已被锁定
     *
     * @return 如果会议已锁定返回true，否则返回false<br>
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * 获取 会议是否被录制
     * 
     * @return 是否录制
     */
    public boolean isRecording() {
        return recording;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMixVideoRecordingId(String mixVideoRecordingId) {
        this.mixVideoRecordingId = mixVideoRecordingId;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setShareRecordingId(String shareRecordingId) {
        this.shareRecordingId = shareRecordingId;
    }
}

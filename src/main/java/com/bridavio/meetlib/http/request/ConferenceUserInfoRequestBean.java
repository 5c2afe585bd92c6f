/*
 * Identifies a remote participant, and one of that participant's video streams, within a
 * conference for a user-info lookup. The constructor takes the three IDs in the order conference,
 * participant, stream.
 */
package com.bridavio.meetlib.http.request;

/**
 * 获取用户信息
 */
public class ConferenceUserInfoRequestBean {

    /**
     * 会议ID
     */
    private String confId;

    /**
     * 远端用户的ID
     */
    private String remoteParticipantId;

    /**
     * 远端用户的视频流ID
     */
    private String remoteStreamId;

    /**
     * All three parameters are Strings, so the compiler cannot catch a swapped participant ID and
     * stream ID; values are stored without checks, and null stays null.
     */
    public ConferenceUserInfoRequestBean(String confId, String remoteParticipantId, String remoteStreamId) {
        this.confId = confId;
        this.remoteParticipantId = remoteParticipantId;
        this.remoteStreamId = remoteStreamId;
    }

    public String getConfId() {
        return confId;
    }

    public String getRemoteParticipantId() {
        return remoteParticipantId;
    }

    public String getRemoteStreamId() {
        return remoteStreamId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setRemoteParticipantId(String remoteParticipantId) {
        this.remoteParticipantId = remoteParticipantId;
    }

    public void setRemoteStreamId(String remoteStreamId) {
        this.remoteStreamId = remoteStreamId;
    }
}

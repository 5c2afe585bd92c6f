/*
 * Carries the three strings from a meeting creation: the meeting key, a participant id and a
 * token. Each is stored and returned as given, and any that was never set is null.
 */
package com.bridavio.meetlib.http.response;

public class CreateResponseBean {
    private String meetingKey;
    private String participantId;
    private String token;

    public String getMeetingKey() {
        return meetingKey;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getToken() {
        return token;
    }

    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

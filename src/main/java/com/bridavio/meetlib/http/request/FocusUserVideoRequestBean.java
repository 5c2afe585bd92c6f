/*
 * Names a conference and the participant whose video is to be the focus. The constructor takes the
 * conference ID first, then the participant ID, and setters may replace either one.
 */
package com.bridavio.meetlib.http.request;

/**
 * 设置会议中焦点用户
 */
public class FocusUserVideoRequestBean {
    /**
     * 主会场显示参会者的ID(焦点用户)
     */
    private String participantId;

    /**
     * 会议id
     */
    private String confId;

    public FocusUserVideoRequestBean(String confId,String participantId) {
        this.confId = confId;
        this.participantId = participantId;
    }

    public String getConfId() {
        return confId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }
}

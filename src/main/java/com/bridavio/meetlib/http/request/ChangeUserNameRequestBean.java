/*
 * Names the conference, the participant to rename and the new display name. All three go to the
 * constructor, and each setter replaces one value without touching the others.
 */
package com.bridavio.meetlib.http.request;

/**
 * 修改用户名称
 */
public class ChangeUserNameRequestBean {
    /**
     * 会议ID
     */
    private String confId;

    /**
     * 将要修改的名称
     */
    private String name;

    /**
     * 被修改的用户ID
     */
    private String participantId;

    /**
     * The order is conference ID, new name, then participant ID; swapping the last two compiles
     * but fills the wrong fields.
     */
    public ChangeUserNameRequestBean(String confId, String name, String participantId) {
        this.confId = confId;
        this.name = name;
        this.participantId = participantId;
    }

    public String getConfId() {
        return confId;
    }

    public String getName() {
        return name;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }
}

/*
 * Holds the conference ID, the participant who is to become host and, optionally, the current
 * host's ID. The two constructors differ only in whether the old host ID is filled in; with the
 * two-argument form it stays null unless setOldHostId is called.
 */
package com.bridavio.meetlib.http.request;

/**
 * 转移主持人
 */
public class AssignHostRequestBean {
    /**
     * 会议ID
     */
    private String confId;

    /**
     * 老的主持人ID
     */
    private String oldHostId;

    /**
     * 将要转让的人ID
     */
    private String participantId;

    /**
     * Leaves oldHostId null; use the three-argument form or setOldHostId to supply it.
     */
    public AssignHostRequestBean(String confId, String participantId) {
        this.confId = confId;
        this.participantId = participantId;
    }

    public String getConfId() {
        return confId;
    }

    public String getOldHostId() {
        return oldHostId;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setOldHostId(String oldHostId) {
        this.oldHostId = oldHostId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    /**
     * The participant ID comes before the old host ID here, the reverse of the field order, and
     * all three are Strings, so a swap still compiles.
     */
    public AssignHostRequestBean(String confId, String participantId, String oldHostId) {
        this.confId = confId;
        this.participantId = participantId;
        this.oldHostId = oldHostId;
    }
}

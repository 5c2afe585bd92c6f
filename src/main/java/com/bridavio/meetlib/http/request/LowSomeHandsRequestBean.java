/*
 * Pairs a conference ID with the list of participants whose hands are to be lowered in one
 * request.
 */
package com.bridavio.meetlib.http.request;

import java.util.List;

/**
 * 设置多个与会者直接降手
 */
public class LowSomeHandsRequestBean {
    /**
     * 会议id
     */
    private String confId;
    /**
     * 参会者的ID
     */
    private List<String> participantIds;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * this request; an empty or null list is stored as is.
     */
    public LowSomeHandsRequestBean(String confId, List<String> participantIds) {
        this.confId = confId;
        this.participantIds = participantIds;
    }

    public String getConfId() {
        return confId;
    }

    public List<String> getParticipantIds() {
        return participantIds;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setParticipantIds(List<String> participantIds) {
        this.participantIds = participantIds;
    }
}

/*
 * Wraps a single conference ID. The bean has no lock or unlock flag, so that choice lies outside
 * this object.
 */
package com.bridavio.meetlib.http.request;

/**
 * 锁定、解锁会议
 */
public class LockConferenceRequestBean {

    /**
     * 会议ID
     */
    private String confId;

    public LockConferenceRequestBean(String confId) {
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}

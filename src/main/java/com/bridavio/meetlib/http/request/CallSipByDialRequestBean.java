/*
 * Holds a meeting key and a string of DTMF digits. There is no declared constructor, so both
 * fields start null until their setters run.
 */
package com.bridavio.meetlib.http.request;

/**
 * 呼叫会议（通过号段）
 */
public class CallSipByDialRequestBean {
    /**
     * meetingKey
     */
    private String meetingKey;

    /**
     * 号段
     */
    private String  dtmf;

    public String getDtmf() {
        return dtmf;
    }

    public String getMeetingKey() {
        return meetingKey;
    }

    public void setDtmf(String dtmf) {
        this.dtmf = dtmf;
    }

    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }
}

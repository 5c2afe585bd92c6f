/*
 * Pairs a participant ID with a phone number for a request to call the participant's own phone.
 * The constructor sets both, and setters can replace either one.
 */
package com.bridavio.meetlib.http.request;

/**
 * 呼叫自己的电话
 */

public class CallSelfPstnRequestBean {

    /**
     * participantId : 0d80b442c8924dddb1a5afbe6eaa9e78
     */

    private String participantId;
    /**
     * No format check is applied, so the number is stored exactly as passed, including null or an
     * empty string.
     */
    private String phoneNumber;

    public CallSelfPstnRequestBean(String participantId, String phoneNumber) {
        this.participantId = participantId;
        this.phoneNumber = phoneNumber;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

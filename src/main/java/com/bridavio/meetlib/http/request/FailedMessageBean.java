/*
 * Records a failed attempt to join: the participant ID plus free-text step and reason strings. One
 * constructor takes only the participant ID and leaves step and reason null until setters run; the
 * other fills all three at once.
 */
package com.bridavio.meetlib.http.request;

/**
 * 入会失败上报接口
 */
public class FailedMessageBean {
    /**
     * participantId
     */
    private String participantId;

    /**
     * 失败的步骤。 如: join intial session parameter
     */
    private String failureStep;

    /**
     * 失败的原因 如：Preview Channel Error
     */
    private String failureReason;

    /**
     * Use this form when the step and reason are filled in later through setFailureStep and
     * setFailureReason.
     */
    public FailedMessageBean(String participantId) {
        this.participantId = participantId;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public String getFailureStep() {
        return failureStep;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setFailureStep(String failureStep) {
        this.failureStep = failureStep;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public FailedMessageBean(String participantId, String failureStep, String failureReason) {
        this.participantId = participantId;
        this.failureStep = failureStep;
        this.failureReason = failureReason;
    }
}

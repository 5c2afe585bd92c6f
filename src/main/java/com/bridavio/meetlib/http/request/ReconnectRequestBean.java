/*
 * Reports reconnection for a participant: the participant ID and a reconnect count, both set by
 * the constructor.
 */
package com.bridavio.meetlib.http.request;

/**
 * 重连日志上报
 */
public class ReconnectRequestBean {
    /**
     * participantId
     */
    private String participantId;

    /**
     * 重连次数
     */
    private int reconnectNum;

    /**
     * The count is an int stored without checks, so zero or negative values are kept as given.
     */
    public ReconnectRequestBean(String participantId, int reconnectNum) {
        this.participantId = participantId;
        this.reconnectNum = reconnectNum;
    }

    public String getParticipantId() {
        return participantId;
    }

    public int getReconnectNum() {
        return reconnectNum;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }
}

/*
 * Carries one message together with the participant id, message type and avTagMd5 value that go
 * with it. All four come from the only constructor and can be replaced through the setters.
 */
package com.bridavio.meetlib.model;

public class MsgBean {

    /**
     * These fields have package access, so other classes in this package can read and write them
     * without going through the accessors.
     */
    String msg;
    String participantId;
    String msgType;
    String avTagMd5;

    public MsgBean(String msg, String participantId, String msgType,String avTagMd5) {
        this.msg = msg;
        this.participantId = participantId;
        this.msgType = msgType;
        this.avTagMd5 = avTagMd5;
    }

    public String getAvTagMd5() {
        return avTagMd5;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setAvTagMd5(String avTagMd5) {
        this.avTagMd5 = avTagMd5;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }
}

/*
 * Wraps one conference event as an int dealType plus at most one payload from the constructor: a
 * remote stream, a participant or a message bean. Payloads not passed stay null, and the setters
 * can later fill or replace any of them, so a reader must null-check the getter it uses.
 */
package com.bridavio.meetlib.model;

import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;

public class ConferenceObserverBean {

    private int dealType;
    private RemoteStream remoteStream;
    private Participant participant;
    private MsgBean msgBean;
    /**
     * Leaves all three payloads null; only the type is set.
     */
    public ConferenceObserverBean(int dealType) {
        this.dealType = dealType;
    }

    public int getDealType() {
        return dealType;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public Participant getParticipant() {
        return participant;
    }

    public RemoteStream getRemoteStream() {
        return remoteStream;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public void setRemoteStream(RemoteStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    /**
     * These overloads differ only by the payload type, so passing a null literal as the second
     * argument is ambiguous and will not compile without a cast.
     */
    public ConferenceObserverBean(int dealType, RemoteStream remoteStream) {
        this.dealType = dealType;
        this.remoteStream = remoteStream;
    }

    public ConferenceObserverBean(int dealType, Participant participant) {
        this.dealType = dealType;
        this.participant = participant;
    }

    public ConferenceObserverBean(int dealType, MsgBean msgBean) {
        this.dealType = dealType;
        this.msgBean = msgBean;
    }
}

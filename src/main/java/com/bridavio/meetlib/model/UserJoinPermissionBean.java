/*
 * Takes a one-time snapshot of the local user's conference permissions from a join response. The
 * constructor copies twelve boolean flags and the class only exposes getters, with no setters.
 * Later changes to the response object are not reflected here.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.http.response.JoinResponseBean;

public class UserJoinPermissionBean {

    private boolean allowParticipantUnmute;
    private boolean chat;
    private boolean live;
    private boolean lockConference;
    private boolean owner;
    private boolean pstn;
    private boolean record;
    private boolean shareInfo;
    private boolean shareScreen;
    private boolean sms;
    private boolean translate;
    private boolean videoTerminal;

    /**
     * The response must not be null, because every flag is read from it immediately. Each field
     * takes the value of the response getter with the same name, for example owner from isOwner.
     */
    public UserJoinPermissionBean(JoinResponseBean mJoinResponseBean) {
        translate = mJoinResponseBean.isTranslate();
        record = mJoinResponseBean.isRecord();
        videoTerminal = mJoinResponseBean.isVideoTerminal();
        pstn = mJoinResponseBean.isPstn();
        chat = mJoinResponseBean.isChat();
        live = mJoinResponseBean.isLive();
        lockConference = mJoinResponseBean.isLockConference();
        shareInfo = mJoinResponseBean.isShareInfo();
        shareScreen = mJoinResponseBean.isShareScreen();
        sms = mJoinResponseBean.isSms();
        owner = mJoinResponseBean.isOwner();
        allowParticipantUnmute = mJoinResponseBean.isAllowParticipantUnmute();
    }

    /**
     * To pick up changed permissions, build a new instance from a newer response.
     */
    public boolean isAllowParticipantUnmute() {
        return allowParticipantUnmute;
    }

    public boolean isChat() {
        return chat;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isLockConference() {
        return lockConference;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isPstn() {
        return pstn;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isShareInfo() {
        return shareInfo;
    }

    public boolean isShareScreen() {
        return shareScreen;
    }

    public boolean isSms() {
        return sms;
    }

    public boolean isTranslate() {
        return translate;
    }

    public boolean isVideoTerminal() {
        return videoTerminal;
    }
}

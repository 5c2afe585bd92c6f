/*
 * Carries a conference ID and a flag for whether audio is muted on entering the meeting. The
 * constructor sets both, conference ID first.
 */
package com.bridavio.meetlib.http.request;

/**
 * 进入会议后是否静音
 */

public class MuteJoinAudioRequestBean {

    /**
     * confId
     */
    private String confId;

    /**
     * 是否静音
     */
    private boolean mute;

    public MuteJoinAudioRequestBean(String confId, boolean mute) {
        this.confId = confId;
        this.mute = mute;
    }

    public String getConfId() {
        return confId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}

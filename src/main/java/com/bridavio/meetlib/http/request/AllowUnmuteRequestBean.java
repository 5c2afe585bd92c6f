/*
 * Carries a conference ID and a flag for whether participants may unmute themselves. The single
 * constructor sets both, and setters can replace either one later.
 */
package com.bridavio.meetlib.http.request;

/**
 * 主持人允许与会者解除静音
 */
public class AllowUnmuteRequestBean {
    /**
     * allowParticipantUnmute : true
     * confId : 敬请期待。。。
     */

    private boolean allowParticipantUnmute;
    private String confId;

    /**
     * The flag comes first and the conference ID second, unlike MuteJoinAudioRequestBean, which
     * takes the conference ID first.
     */
    public AllowUnmuteRequestBean( boolean allowParticipantUnmute,String confId) {
        this.allowParticipantUnmute = allowParticipantUnmute;
        this.confId = confId;
    }

    public String getConfId() {
        return confId;
    }

    public boolean isAllowParticipantUnmute() {
        return allowParticipantUnmute;
    }

    public void setAllowParticipantUnmute(boolean allowParticipantUnmute) {
        this.allowParticipantUnmute = allowParticipantUnmute;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }
}

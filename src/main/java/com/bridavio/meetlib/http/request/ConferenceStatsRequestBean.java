/*
 * Holds only the conference id, set once by the constructor, with no accessors.
 */
package com.bridavio.meetlib.http.request;

/**
 * 获取会议网络统计
 */
public class ConferenceStatsRequestBean {
    private String conferenceId;

    public ConferenceStatsRequestBean(String conferenceId) {
        this.conferenceId = conferenceId;
    }
}

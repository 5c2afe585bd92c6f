/*
 * Reports link quality for one user: uplink and downlink bitrates as doubles, three Quality
 * ratings for uplink, downlink and overall, and a time string. All values come in through one
 * positional constructor and can be changed by setters, except time, which has no setter.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.constans.Quality;

public class KtyRtcQuality {

    private String userId;
    private String userName;
    private double uplinkBitrate;
    private double downlinkBitrate;
    private Quality uplinkQuality;
    private Quality downlinkQuality;
    /**
     * Stored independently of the uplink and downlink ratings; nothing here derives it from them.
     */
    private Quality rtcQuality;
    private String time;

    /**
     * Eight positional arguments, with two adjacent doubles and three adjacent Quality values;
     * swapping uplink and downlink in either group compiles without error and mislabels the data.
     */
    public KtyRtcQuality(String userId, String userName, double uplinkBitrate, double downlinkBitrate, Quality uplinkQuality, Quality downlinkQuality, Quality rtcQuality, String time) {
        this.userId = userId;
        this.userName = userName;
        this.uplinkBitrate = uplinkBitrate;
        this.downlinkBitrate = downlinkBitrate;
        this.uplinkQuality = uplinkQuality;
        this.downlinkQuality = downlinkQuality;
        this.rtcQuality = rtcQuality;
        this.time = time;
    }

    public double getDownlinkBitrate() {
        return downlinkBitrate;
    }

    public Quality getDownlinkQuality() {
        return downlinkQuality;
    }

    public Quality getRtcQuality() {
        return rtcQuality;
    }

    public String getTime() {
        return time;
    }

    public double getUplinkBitrate() {
        return uplinkBitrate;
    }

    public Quality getUplinkQuality() {
        return uplinkQuality;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDownlinkBitrate(double downlinkBitrate) {
        this.downlinkBitrate = downlinkBitrate;
    }

    public void setDownlinkQuality(Quality downlinkQuality) {
        this.downlinkQuality = downlinkQuality;
    }

    public void setRtcQuality(Quality rtcQuality) {
        this.rtcQuality = rtcQuality;
    }

    public void setUplinkBitrate(double uplinkBitrate) {
        this.uplinkBitrate = uplinkBitrate;
    }

    public void setUplinkQuality(Quality uplinkQuality) {
        this.uplinkQuality = uplinkQuality;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Prints only the user and the bitrates; the three Quality values and time are left out,
        // so these logs show no ratings.
        return "KtyRtcQuality{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", uplinkBitrate=" + uplinkBitrate +
                ", downlinkBitrate=" + downlinkBitrate +
                '}';
    }
}

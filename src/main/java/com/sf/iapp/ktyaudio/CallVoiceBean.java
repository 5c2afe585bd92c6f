/*
 * Serializable holder for the settings a voice call starts with: UI language, SIP server, token,
 * region and changeIp. Gson maps each field from the JSON key named in its @SerializedName
 * annotation. Implementing Serializable lets the bean be passed wherever Java serialization is
 * needed.
 */
package com.sf.iapp.ktyaudio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallVoiceBean implements Serializable {

    /**
     * Each annotation pins the JSON key, so a field can be renamed without changing the key it
     * reads.
     */
    @SerializedName("uiLanguage")
    private String uiLanguage;
    @SerializedName("sipServer")
    private String sipServer;
    @SerializedName("token")
    private String token;
    @SerializedName("region")
    private String region;
    @SerializedName("changeIp")
    private String changeIp;

    public String getChangeIp() {
        return changeIp;
    }

    public void setChangeIp(String changeIp) {
        this.changeIp = changeIp;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSipServer() {
        return sipServer;
    }

    public String getToken() {
        return token;
    }

    public String getUiLanguage() {
        return uiLanguage;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUiLanguage(String uiLanguage) {
        this.uiLanguage = uiLanguage;
    }

    /**
     * Fields print in declaration order, each wrapped in single quotes; a null field shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CallVoiceBean{" +
                "uiLanguage='" + uiLanguage + '\'' +
                ", sipServer='" + sipServer + '\'' +
                ", token='" + token + '\'' +
                ", region='" + region + '\'' +
                ", changeIp='" + changeIp + '\'' +
                '}';
    }
}

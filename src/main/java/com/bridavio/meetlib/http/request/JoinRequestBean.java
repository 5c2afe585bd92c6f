/*
 * Gathers what a client supplies to join a meeting: the meeting key, display name, an optional
 * user ID, version and agent strings, an IP address, and optionally a type, SDK version and
 * password. The two constructors differ only in whether userId is set. Neither constructor sets
 * type, sdkVersion or password, so they stay 0 or null until their setters are called.
 */
package com.bridavio.meetlib.http.request;

/**
 * 加入会议
 */
public class JoinRequestBean {

    /**
     * 会议号
     */
    private String meetingKey;

    /**
     * 名称
     */
    private String name;

    /**
     * 视频会议用户ID
     */
    private String userId;

    /**
     * 用户类型
     * 0：会议室用户
     * 1：网页用户
     * 2：SDK用户
     */
    private int type;

    /**
     * SDK版本号
     */
    private String sdkVersion;

    /**
     * 版本号
     */
    private String appVersion;

    /**
     * 系统版本号
     */
    private String systemVersion;

    /**
     * UA
     */
    private String userAgent;

    /**
     * 客户端的ipAddr。
     */
    private String ipAddr;

    /**
     * 密码
     */
    private String password;

    /**
     * Leaves userId null; use the seven-argument form or setUserId to supply it.
     */
    public JoinRequestBean(String meetingKey, String name, String appVersion, String systemVersion, String userAgent, String ipAddr) {
        this.meetingKey = meetingKey;
        this.name = name;
        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.userAgent = userAgent;
        this.ipAddr = ipAddr;
    }

    /**
     * userId is third here, between name and appVersion. A caller who instead appends userId at
     * the end would shift every later string by one position, putting the system version into
     * appVersion and so on.
     */
    public JoinRequestBean(String meetingKey, String name,String userId, String appVersion, String systemVersion, String userAgent, String ipAddr) {
        this.meetingKey = meetingKey;
        this.name = name;
        this.userId = userId;
        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.userAgent = userAgent;
        this.ipAddr = ipAddr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getMeetingKey() {
        return meetingKey;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * Returns 0 when setType was never called, since neither constructor sets the type.
     */
    public int getType() {
        return type;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setMeetingKey(String meetingKey) {
        this.meetingKey = meetingKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The password is stored as given; no hashing or trimming happens here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}

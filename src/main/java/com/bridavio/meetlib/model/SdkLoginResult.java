/*
 * Immutable login result: all four fields are set by the constructor and only getters follow, so
 * the id, name, token and meeting key cannot change after it is built.
 */
package com.bridavio.meetlib.model;

/**
 * 登录结果：用户编号、用户名、token 和个人会议号
 */
public class SdkLoginResult {
    private String id;
    private String name;
    private String token;
    private String meetingKey;

    public SdkLoginResult(String id, String name, String token, String meetingKey) {
        this.id = id;
        this.name = name;
        this.token = token;
        this.meetingKey = meetingKey;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getMeetingKey() {
        return meetingKey;
    }
}

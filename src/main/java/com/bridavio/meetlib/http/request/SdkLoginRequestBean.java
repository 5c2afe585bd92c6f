/*
 * Holds SDK login data: an app ID, app token, username and password, all set by the constructor,
 * plus an optional equipment code. The equipment code is declared after the getters and is not a
 * constructor parameter, so it stays null until setEquipmentCode is called.
 */
package com.bridavio.meetlib.http.request;

/**
 * SDK登录
 */
public class SdkLoginRequestBean {

    /**
     * app Id
     */
    private String appId;

    /**
     * app Token
     */
    private String appToken;

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * The order is app ID, app token, username, password; all four are Strings, so a swap compiles
     * without warning.
     */
    public SdkLoginRequestBean(String appId, String appToken, String username, String password) {
        this.appId = appId;
        this.appToken = appToken;
        this.username = username;
        this.password = password;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getEquipmentCode() {
        return equipmentCode;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 设备编号
     */
    private String equipmentCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setEquipmentCode(String equipmentCode) {
        this.equipmentCode = equipmentCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Immutable invitee record of phone, mail and name, set once by the constructor and read through
 * getters; the constructor does not check for null.
 */
package com.bridavio.meetlib.model;

/**
 * 被邀请人：手机号、邮箱、名字
 */
public class InviteMobilePhoneBean {
    private String telPhone;
    private String mail;
    private String name;

    public InviteMobilePhoneBean(String telPhone, String mail, String name) {
        this.telPhone = telPhone;
        this.mail = mail;
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }
}

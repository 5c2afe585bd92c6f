/*
 * Bundles an ID, a phone-numbers string, a mail string and an int type for an invitation. All four
 * are set together by the only constructor.
 */
package com.bridavio.meetlib.http.request;

/**
 * 邀请会议用户
 */
public class InviteUserRequestBean {
    private String id;
    /**
     * All numbers are held in one String rather than a list; any separator between them is left to
     * the caller and is not checked here.
     */
    private String phoneNumbers;
    private String mail;
    private int type;

    public InviteUserRequestBean(String id, String phoneNumbers, String mail, int type) {
        this.id = id;
        this.phoneNumbers = phoneNumbers;
        this.mail = mail;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getMail() {
        return mail;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setType(int type) {
        this.type = type;
    }
}

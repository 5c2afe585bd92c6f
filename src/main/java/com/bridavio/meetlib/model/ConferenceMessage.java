/*
 * Mutable record of one chat message in a conference, holding ids, sender, type, text and time,
 * all null until set.
 */
package com.bridavio.meetlib.model;

import com.bridavio.meetlib.constans.ChatType;

public class ConferenceMessage {

    //会议Id
    private String conferenceId;
    //消息类型
    private ChatType messageType;
    //发送消息的用户Id
    private String sendUserId;
    //发送消息的用户的昵称
    private String sendUserName;
    //消息内容
    private String chatMsg;
    //发送消息的时间
    private String chatTime;
    //消息的Id
    private String id;

    public String getChatMsg() {
        return chatMsg;
    }

    public String getChatTime() {
        return chatTime;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getId() {
        return id;
    }

    public ChatType getMessageType() {
        return messageType;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    /**
     * Time is stored as given, with no parsing, so its format is whatever the caller passes.
     */
    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * No uniqueness is enforced, so two messages may carry the same id.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The only non-String field; a null type is accepted.
     */
    public void setMessageType(ChatType messageType) {
        this.messageType = messageType;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }
}

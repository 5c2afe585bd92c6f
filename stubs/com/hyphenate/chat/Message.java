package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the helpdesk SDK's chat message (com.hyphenate.chat.Message). A parcel carries only the
 * message id and type; reading it back finds the stored message in the chat manager.
 */
public class Message implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    private String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final Direct direct;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private EMMessageBody body;
    private final JSONObject ext = new JSONObject();
    private final long msgTime = System.currentTimeMillis();
    Callback statusCallback;

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE);
    }

    public static Message createSendMessage(Type type) {
        Message message = new Message(type, Direct.SEND);
        message.from = ChatClient.getInstance().currentUserName();
        return message;
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message message = createSendMessage(Type.TXT);
        message.setBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public EMMessageBody body() {
        return body;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public String messageId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** Told, besides the sender's own callback, when a send of this message finishes. */
    public void setMessageStatusCallback(Callback callback) {
        statusCallback = callback;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String to() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The peer of the conversation the message belongs to. */
    public String conversationId() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /** Extension attributes (agent info, message kind), as the helpdesk sends them with a message. */
    public JSONObject ext() {
        return ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeInt(type.ordinal());
        dest.writeInt(direct.ordinal());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            String id = source.readString();
            Type type = Type.values()[source.readInt()];
            Direct direct = Direct.values()[source.readInt()];
            Message stored = ChatClient.getInstance().chatManager().getMessage(id);
            if (stored != null) return stored;
            Message message = new Message(type, direct);
            message.msgId = id;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}

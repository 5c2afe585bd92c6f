package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the helpdesk SDK's chat manager (com.hyphenate.chat.ChatManager): conversations and their
 * messages kept in memory. Sending stores the message at once and finishes it on the client's worker thread,
 * telling the sender's callback and the message's status callback.
 * Listeners hear of messages that come in from the helpdesk.
 */
public class ChatManager {
    private final ChatClient client;
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    public synchronized Conversation getConversation(String username) {
        Conversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new Conversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized Message getMessage(String msgId) {
        for (Conversation conversation : conversations.values()) {
            Message message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }

    /** Stores a message in its conversation without sending it. */
    public void saveMessage(Message message) {
        getConversation(message.conversationId()).addMessage(message);
    }

    /** Stores the changed message under its id (a new body or status). */
    public void updateMessageBody(Message message) {
        Conversation conversation = getConversation(message.conversationId());
        conversation.removeMessage(message.messageId());
        conversation.addMessage(message);
    }

    public void sendMessage(final Message message, final Callback callback) {
        message.setStatus(Message.Status.INPROGRESS);
        saveMessage(message);
        client.runAsync(new Runnable() {
            @Override
            public void run() {
                // This stub never contacts a server, unlike the SDK, which delivers the message to
                // the helpdesk. The result depends only on whether the client is logged in and,
                // for a file body, whether the local file exists.
                String error = null;
                if (!client.isLoggedInBefore()) {
                    error = "not logged in";
                } else if (message.body() instanceof EMFileMessageBody
                        && !new File(((EMFileMessageBody) message.body()).getLocalUrl()).exists()) {
                    error = "file not found";
                }
                if (error == null) {
                    message.setStatus(Message.Status.SUCCESS);
                    if (callback != null) callback.onSuccess();
                    if (message.statusCallback != null) message.statusCallback.onSuccess();
                } else {
                    message.setStatus(Message.Status.FAIL);
                    if (callback != null) callback.onError(ChatClient.ERROR_SEND, error);
                    if (message.statusCallback != null) message.statusCallback.onError(ChatClient.ERROR_SEND, error);
                }
            }
        });
    }

    /**
     * Asks the agent side to invite the visitor to rate the service: the invitation comes back as a received
     * evaluation message from {@code toChatUsername}, carrying {@code ext} (the agent info) when given.
     */
    public void asyncSendInviteEvaluationMessage(final String toChatUsername, final JSONObject ext, final Callback callback) {
        client.runAsync(new Runnable() {
            @Override
            public void run() {
                Message message = Message.createReceiveMessage(Message.Type.TXT);
                message.setFrom(toChatUsername);
                message.setTo(client.currentUserName());
                message.setBody(new EMTextMessageBody("evaluation"));
                try {
                    message.ext().put("msgtype", "evaluation");
                    if (ext != null) message.ext().put("agent", ext);
                } catch (JSONException e) {
                    callback.onError(ChatClient.ERROR_SEND, e.toString());
                    return;
                }
                message.setStatus(Message.Status.SUCCESS);
                saveMessage(message);
                callback.onSuccess();
                for (MessageListener listener : listeners) listener.onMessage(Collections.singletonList(message));
            }
        });
    }

    public interface MessageListener {
        void onMessage(List<Message> messages);
    }
}

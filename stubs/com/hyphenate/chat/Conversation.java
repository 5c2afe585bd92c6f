package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the helpdesk SDK's conversation (com.hyphenate.chat.Conversation): the messages with one
 * peer, kept in memory in the order they were stored.
 */
public class Conversation {
    private final String conversationId;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getMessage(String msgId) {
        for (Message message : messages) {
            if (message.messageId().equals(msgId)) return message;
        }
        return null;
    }

    public synchronized void removeMessage(String msgId) {
        Message message = getMessage(msgId);
        if (message != null) messages.remove(message);
    }

    synchronized void addMessage(Message message) {
        if (getMessage(message.messageId()) == null) messages.add(message);
    }
}

package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK's message body base class (com.hyphenate.chat.EMMessageBody).
 */
public abstract class EMMessageBody {
}

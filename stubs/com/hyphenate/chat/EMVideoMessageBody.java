package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK's video body (com.hyphenate.chat.EMVideoMessageBody).
 */
public class EMVideoMessageBody extends EMFileMessageBody {

    public EMVideoMessageBody(String localUrl) {
        super(localUrl);
    }
}

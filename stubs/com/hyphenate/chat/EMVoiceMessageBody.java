package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK's voice body (com.hyphenate.chat.EMVoiceMessageBody).
 */
public class EMVoiceMessageBody extends EMFileMessageBody {

    public EMVoiceMessageBody(String localUrl) {
        super(localUrl);
    }
}

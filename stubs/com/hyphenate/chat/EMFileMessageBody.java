package com.hyphenate.chat;

/**
 * Stand-in for the helpdesk SDK's file-backed body (com.hyphenate.chat.EMFileMessageBody): a local file path.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;

    protected EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}

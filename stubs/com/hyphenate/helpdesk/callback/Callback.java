package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the helpdesk SDK's callback interface (com.hyphenate.helpdesk.callback.Callback).
 */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

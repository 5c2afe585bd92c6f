/*
 * Message send result: success, or failure with an error message.
 */
package com.bridavio.meetlib.callback;

public interface SendMessageCallback {

    void onSuccess();

    void onFailure(String errMsg);

}

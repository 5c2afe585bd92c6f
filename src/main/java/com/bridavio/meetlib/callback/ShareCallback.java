/*
 * Share result: success, or failure with an error message string.
 */
package com.bridavio.meetlib.callback;

public interface ShareCallback {

    void onSuccess();

    void onFailure(String errMsg);

}

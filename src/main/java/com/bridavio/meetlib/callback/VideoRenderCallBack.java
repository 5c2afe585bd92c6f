/*
 * Render loading result: success, or failure with a code and error text.
 */
package com.bridavio.meetlib.callback;

public interface VideoRenderCallBack {

    void onLoadingSuccess();

    void onFailed(int code, String error);
}

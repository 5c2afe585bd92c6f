/*
 * Completion of an action with no result value: success, or failure with a code and message.
 */
package com.bridavio.meetlib.callback;

public interface MeetActionCallBack {

    public void onSuccess();

    public void onFailed(int code,String msg);
}

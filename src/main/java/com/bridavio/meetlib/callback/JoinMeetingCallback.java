/*
 * Join result: success says whether the caller is owner, failure gives a code and message.
 */
package com.bridavio.meetlib.callback;

public interface JoinMeetingCallback {

    public void onSuccess(boolean owner);

    public void onFailure(int code, String error);

}

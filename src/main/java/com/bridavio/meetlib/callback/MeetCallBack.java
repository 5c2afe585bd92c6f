/*
 * Generic result callback that carries a typed value on success, or an int code and message on
 * failure.
 */
package com.bridavio.meetlib.callback;

public interface MeetCallBack<T extends Object> {

    public void onSuccess(T value);

    public void onFailed(int code,String msg);

}

/*
 * Generic peer-to-peer result: a typed value on success, or an int code and string on failure.
 */
package com.bridavio.meetlib.callback;

public interface P2pCallBack<T> {

    public void onSuccess(T value);

    public void onFailed(int valueCode,String value);

}

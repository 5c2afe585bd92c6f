/*
 * Rtmp stream start result: the new stream id, or a code and message.
 */
package com.bridavio.meetlib.callback;

public interface StartRtmpStreamCallBack {

    public void onSuccess(String streamId);
    public void onFailed(int code, String msg);

}

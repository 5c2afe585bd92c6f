/*
 * Remote video subscription result with an int stream id, height and closed flag, or an error;
 * size changes arrive through a default method.
 */
package com.bridavio.meetlib.callback;

/**
 * 远端流订阅回调接口
 */
public interface SubscriptionVideoCallback {

    //成功
    public void onSuccess(int streamID, int height, boolean closed);

    //失败
    public void onFailure(String errMsg);

    //视频大小变化
    public default void updateVideoSize(int streamID, int state) {
        // Delegates to SubscriptionVideoCallbackDefaults and passes this, so implementers need not
        // override the method.
        SubscriptionVideoCallbackDefaults.updateVideoSize(this, streamID, state);
    }
}

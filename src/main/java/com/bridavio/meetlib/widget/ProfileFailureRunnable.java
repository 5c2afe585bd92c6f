/*
 * Failure step for the profile path, posted to the main thread by
 * ProfileSubscribeCallback.onFailure. It shows the loading progress again, zeroes oriWidth and
 * oriHeight so no stale source size remains, clears isApplying and reports code 1 with the
 * subscribe error.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class ProfileFailureRunnable implements Runnable {
    final ProfileSubscribeCallback callback;
    final String error;

    ProfileFailureRunnable(ProfileSubscribeCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (!callback.loader.renderer.isHideLoadProgress && callback.loader.renderer.fullRendererProgress != null) {
            callback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        callback.loader.renderer.oriWidth = 0;
        callback.loader.renderer.oriHeight = 0;
        callback.loader.renderer.isApplying = false;
        // Called last, after the renderer state is reset, so the listener sees a renderer that is
        // no longer applying.
        callback.loader.meetActionCallBack.onFailed(1, error);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "--------失败原因：-----》" + error);
    }
}

/*
 * Applies a failed remote-stream subscribe to the renderer that SubscribeCallback's loader points
 * to. It shows the loading progress again unless that is hidden, zeroes the stored source size,
 * clears the applying flag, then reports error code 1 with the error text.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class FailureRunnable implements Runnable {
    final SubscribeCallback callback;
    final String error;

    FailureRunnable(SubscribeCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Skipped when progress is hidden or the progress view no longer exists, so a released
        // view is never touched.
        if (!callback.loader.renderer.isHideLoadProgress && callback.loader.renderer.fullRendererProgress != null) {
            callback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        callback.loader.renderer.oriWidth = 0;
        callback.loader.renderer.oriHeight = 0;
        callback.loader.renderer.isApplying = false;
        callback.loader.meetActionCallBack.onFailed(1, error);
        LogUtils.debugInfo("----------------" + callback.loader.index + "-----------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "--------失败原因：-----》" + error);
    }
}

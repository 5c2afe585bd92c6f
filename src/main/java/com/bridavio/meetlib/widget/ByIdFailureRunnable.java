/*
 * Finishes a by-id remote stream load that failed. It shows the load progress view unless that
 * view is hidden or missing, clears the renderer's recorded source size and its isApplying flag,
 * then reports onFailed with code 1 and the error text. SubscribeCallbackById.onFailure hands it
 * to ThreadPoolUtil.execute after muting video.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class ByIdFailureRunnable implements Runnable{
    SubscribeCallbackById subscribeCallback;
    String msg;

    ByIdFailureRunnable(SubscribeCallbackById subscribeCallback, String msg) {
        this.subscribeCallback = subscribeCallback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (!subscribeCallback.loader.renderer.isHideLoadProgress && subscribeCallback.loader.renderer.fullRendererProgress != null) {
            subscribeCallback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        // Setting these to 0 drops any height and width that an earlier successful load stored
        // through ByIdSuccessRunnable.
        subscribeCallback.loader.renderer.oriHeight = 0;
        subscribeCallback.loader.renderer.oriWidth = 0;
        subscribeCallback.loader.renderer.isApplying = false;
        subscribeCallback.loader.meetActionCallBack.onFailed(1, msg);
        LogUtils.debugInfo("----------------" + subscribeCallback.loader.index + "-----------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "--------失败原因：-----》" + msg);
    }
}

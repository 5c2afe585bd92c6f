/*
 * Finishes a typed remote stream load that failed. It shows the progress view unless that view is
 * hidden or missing, zeroes the stored source size, clears isApplying and reports onFailed with
 * code 1 and the error. SubscribeCallbackWithType.onFailure queues it after muting video.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class WithTypeFailureRunnable implements Runnable{
    SubscribeCallbackWithType subscribeCallback;
    String msg;

    WithTypeFailureRunnable(SubscribeCallbackWithType subscribeCallback, String msg) {
        this.subscribeCallback = subscribeCallback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (!subscribeCallback.loader.renderer.isHideLoadProgress && subscribeCallback.loader.renderer.fullRendererProgress != null) {
            subscribeCallback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        // Zero replaces any height and width stored by an earlier WithTypeSuccessRunnable.
        subscribeCallback.loader.renderer.oriHeight = 0;
        subscribeCallback.loader.renderer.oriWidth = 0;
        subscribeCallback.loader.renderer.isApplying = false;
        subscribeCallback.loader.meetActionCallBack.onFailed(1, msg);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "--------失败原因：-----》" + msg);
    }
}

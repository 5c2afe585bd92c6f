/*
 * Ends a failed subscription started by DelayedLoadRemoteStreamRunnable.
 * DelayedSubscribeCallback.onFailure posts it with the failure text, and it reaches all render
 * state through callback.loader.render.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class DelayedFailureRunnable implements Runnable {
    final DelayedSubscribeCallback callback;
    final String msg;

    DelayedFailureRunnable(DelayedSubscribeCallback delayedSubscribeCallback, String str) {
        this.callback = delayedSubscribeCallback;
        this.msg = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The progress view is shown again only when progress is not hidden and the view still
        // exists.
        if (!this.callback.loader.render.isHideLoadProgress && this.callback.loader.render.fullRendererProgress != null) {
            this.callback.loader.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        // Zeroing the stored frame size means no remote size is kept after a failure. isApplying
        // is cleared before onFailed, so the render no longer reads as mid-load when the caller's
        // handler runs.
        this.callback.loader.render.oriHeight = 0;
        this.callback.loader.render.oriWidth = 0;
        this.callback.loader.render.isApplying = false;
        this.callback.loader.meetActionCallBack.onFailed(1, this.msg);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.loader.remoteStreamId + "---画布id:" + this.callback.loader.render.videoRenderViewId + "--------失败原因：-----》" + this.msg);
    }
}

/*
 * Completes a failed subscription started by LoadRemoteStreamRunnable.
 * LoadRemoteStreamSubscribeCallback.onFailure posts it with the failure text, and it works on the
 * render reached through callback.loader.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamFailureRunnable implements Runnable {
    final LoadRemoteStreamSubscribeCallback callback;
    final String msg;

    LoadRemoteStreamFailureRunnable(LoadRemoteStreamSubscribeCallback callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The progress view is made visible only if progress is not set to be hidden and the view
        // is non-null.
        if (!this.callback.loader.render.isHideLoadProgress && this.callback.loader.render.fullRendererProgress != null) {
            this.callback.loader.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        // The frame size goes back to zero and isApplying is cleared ahead of onFailed, so the
        // caller's handler sees the render as idle.
        this.callback.loader.render.oriHeight = 0;
        this.callback.loader.render.oriWidth = 0;
        this.callback.loader.render.isApplying = false;
        this.callback.loader.meetActionCallBack.onFailed(1, this.msg);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.loader.remoteStreamId + "---画布id:" + this.callback.loader.render.videoRenderViewId + "--------失败原因：-----》" + this.msg);
    }
}

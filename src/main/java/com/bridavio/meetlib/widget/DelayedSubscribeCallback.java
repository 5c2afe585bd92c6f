/*
 * Receives the subscription result for a DelayedLoadRemoteStreamRunnable and prepares the render
 * before posting the remaining work through ThreadPoolUtil. On failure it mutes video, forgets the
 * last stream id and posts DelayedFailureRunnable. On success it checks the views, clears stats
 * and any stale local or remote rendering, then posts DelayedSuccessRunnable with the frame size
 * and flags.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class DelayedSubscribeCallback implements SubscriptionVideoCallback {
    final DelayedLoadRemoteStreamRunnable loader;

    DelayedSubscribeCallback(DelayedLoadRemoteStreamRunnable delayedLoadRemoteStreamRunnable) {
        this.loader = delayedLoadRemoteStreamRunnable;
    }

    @Override // com.bridavio.meetlib.callback.SubscriptionVideoCallback
    public void onFailure(String info) {
        this.loader.render.removeVideoBalckScreenRunnable();
        this.loader.render.muteVideo();
        // Reset to empty before the posted failure step runs; only the success runnables set it
        // back to a loaded id.
        this.loader.render.lastRemoteStreamId = "";
        ThreadPoolUtil.post(new DelayedFailureRunnable(this, info));
    }

    @Override // com.bridavio.meetlib.callback.SubscriptionVideoCallback
    public void onSuccess(final int width, final int height, final boolean isSubscript) {
        // The black-screen runnable is added first and removed on the early failure below, so it
        // remains only when the load continues.
        this.loader.render.addVideoBalckScreenRunnable();
        if (this.loader.render.mContext == null || this.loader.render.fullRendererProgress == null) {
            this.loader.render.removeVideoBalckScreenRunnable();
            this.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.loader.remoteStreamId + "---画布id:" + this.loader.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.loader.render.clearStats();
        // Read into a local before clearLocalVideoRender, so the success step gets the value as it
        // stood when the result arrived.
        final boolean isLoadLocalStreamed = this.loader.render.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStreamed);
        if (this.loader.render.isLoadLocalStream) {
            this.loader.render.clearLocalVideoRender();
        }
        // Remote rendering is cleared only for a fresh subscription or a pending reload; otherwise
        // the existing remote attachment is left in place.
        if (isSubscript || this.loader.render.isNeedReloadStream) {
            this.loader.render.clearRemoteVideoRender();
        }
        ThreadPoolUtil.post(new DelayedSuccessRunnable(this, isSubscript, isLoadLocalStreamed, height, width));
    }
}

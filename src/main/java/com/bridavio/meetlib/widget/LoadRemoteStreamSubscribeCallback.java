/*
 * Receives the subscription result for a LoadRemoteStreamRunnable and readies the render before
 * posting the rest through ThreadPoolUtil. A failure mutes video, empties the last stream id and
 * posts LoadRemoteStreamFailureRunnable. A success verifies the views, clears stats and stale
 * local or remote rendering, and posts LoadRemoteStreamSuccessRunnable.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class LoadRemoteStreamSubscribeCallback implements SubscriptionVideoCallback {
    final LoadRemoteStreamRunnable loader;

    LoadRemoteStreamSubscribeCallback(LoadRemoteStreamRunnable loadRemoteStreamRunnable) {
        this.loader = loadRemoteStreamRunnable;
    }

    @Override // com.bridavio.meetlib.callback.SubscriptionVideoCallback
    public void onFailure(String info) {
        this.loader.render.removeVideoBalckScreenRunnable();
        this.loader.render.muteVideo();
        // Emptied before the failure step runs; only LoadRemoteStreamSuccessRunnable sets it back
        // to a loaded id.
        this.loader.render.lastRemoteStreamId = "";
        ThreadPoolUtil.post(new LoadRemoteStreamFailureRunnable(this, info));
    }

    @Override // com.bridavio.meetlib.callback.SubscriptionVideoCallback
    public void onSuccess(final int width, final int height, final boolean isSubscript) {
        // Added up front and removed on the early failure just below, so the black-screen runnable
        // stays only if loading goes on.
        this.loader.render.addVideoBalckScreenRunnable();
        if (this.loader.render.mContext == null || this.loader.render.fullRendererProgress == null) {
            this.loader.render.removeVideoBalckScreenRunnable();
            this.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.loader.remoteStreamId + "---画布id:" + this.loader.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.loader.render.clearStats();
        // Captured before clearLocalVideoRender, so the posted success step sees the value as it
        // was when the result arrived.
        final boolean isLoadLocalStreamed = this.loader.render.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStreamed);
        if (this.loader.render.isLoadLocalStream) {
            this.loader.render.clearLocalVideoRender();
        }
        // Remote rendering is cleared only for a new subscription or a pending reload; a reused
        // subscription keeps its attachment.
        if (isSubscript || this.loader.render.isNeedReloadStream) {
            this.loader.render.clearRemoteVideoRender();
        }
        ThreadPoolUtil.post(new LoadRemoteStreamSuccessRunnable(this, isSubscript, isLoadLocalStreamed, height, width));
    }
}

/*
 * Receives the outcome of a TextureVideoRender$5 subscription from VideoSubscribeUtil. Each result
 * first updates the shared TextureVideoRender on the calling thread and then posts the view work
 * to the UI thread. Success goes to TextureVideoRender$5$1$1 and failure goes to
 * TextureVideoRender$5$1$2.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.callback.SubscriptionVideoCallbackDefaults;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class TextureVideoRender$5$1 implements SubscriptionVideoCallback {
    final TextureVideoRender$5 parent;

    TextureVideoRender$5$1(TextureVideoRender$5 parent) {
        this.parent = parent;
    }

    @Override
    public void updateVideoSize(int width, int height) {
        // Uses the shared default from SubscriptionVideoCallbackDefaults; no size handling is
        // added here.
        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
    }

    @Override
    public void onFailure(String msg) {
        // The black-screen runnable is removed, the video muted and lastRemoteStreamId emptied
        // before the UI failure step is posted.
        this.parent.render.removeVideoBalckScreenRunnable();
        this.parent.render.muteVideo();
        this.parent.render.lastRemoteStreamId = "";
        ThreadPoolUtil.runOnUiThread(new TextureVideoRender$5$1$2(this, msg));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscript) {
        this.parent.render.addVideoBalckScreenRunnable();
        // If the context or progress view is gone, the black-screen runnable just added is removed
        // again, isApplying is cleared and code 1 is reported. No UI step is posted in that case.
        if (this.parent.render.mContext == null || this.parent.render.fullRendererProgress == null) {
            this.parent.render.removeVideoBalckScreenRunnable();
            this.parent.render.isApplying = false;
            this.parent.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.parent.remoteStreamId + "---画布id:" + this.parent.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.parent.render.clearStats();
        // Captured before clearLocalVideoRender so the UI step knows a local stream had been
        // shown.
        boolean isLoadLocalStream = this.parent.render.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStream);
        if (this.parent.render.isLoadLocalStream) {
            this.parent.render.clearLocalVideoRender();
        }
        // Existing remote rendering is cleared only when the subscription is new or a reload is
        // pending.
        if (isSubscript || this.parent.render.isNeedReloadStream) {
            this.parent.render.clearRemoteVideoRender();
        }
        ThreadPoolUtil.runOnUiThread(new TextureVideoRender$5$1$1(this, isSubscript, isLoadLocalStream, height, width));
    }
}

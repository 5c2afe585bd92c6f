/*
 * Finishes a successful subscription for the render after LoadRemoteStreamSubscribeCallback posts
 * it. It stores the stream id and frame size, shows remote video, attaches the stream to
 * fullRenderer where needed, resizes the view and calls onSuccess. The attach choice follows
 * isSubscript, isLoadLocalStreamed and render.isNeedReloadStream. isApplying is cleared right
 * before success is reported.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamSuccessRunnable implements Runnable {
    final LoadRemoteStreamSubscribeCallback callback;
    final boolean isSubscript;
    final boolean isLoadLocalStreamed;
    final int height;
    final int width;

    /**
     * Arguments are ordered height then width, as LoadRemoteStreamSubscribeCallback passes them;
     * reversing them would store the size rotated.
     */
    LoadRemoteStreamSuccessRunnable(LoadRemoteStreamSubscribeCallback callback, boolean z, boolean z2, int i, int i2) {
        this.callback = callback;
        this.isSubscript = z;
        this.isLoadLocalStreamed = z2;
        this.height = i;
        this.width = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The views are checked again since this runs after the callback and may find them
        // released.
        if (this.callback.loader.render.fullRenderer == null || this.callback.loader.render.fullRendererProgress == null) {
            this.callback.loader.render.removeVideoBalckScreenRunnable();
            this.callback.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.loader.remoteStreamId + "---画布id:" + this.callback.loader.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.callback.loader.render.lastRemoteStreamId = this.callback.loader.remoteStreamId;
        // The previous image is cleared when the renderer's content is about to change: a new
        // subscription, an earlier local stream, or a pending reload.
        if (this.isSubscript || this.isLoadLocalStreamed || this.callback.loader.render.isNeedReloadStream) {
            this.callback.loader.render.fullRenderer.clearImage();
        }
        if (!this.callback.loader.render.isHideLoadProgress) {
            this.callback.loader.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        this.callback.loader.render.isShowRemoteStreamVideo = true;
        this.callback.loader.render.lastRemoteStreamId = this.callback.loader.remoteStreamId;
        // The frame size is saved before changeViewSize runs below.
        this.callback.loader.render.oriHeight = this.height;
        this.callback.loader.render.oriWidth = this.width;
        // A new subscription takes its stream from VideoSubscribeUtil's cache by view id and
        // attaches it. Attach errors are only printed, so success is still reported.
        if (this.isSubscript) {
            this.callback.loader.render.isNeedReloadStream = false;
            LogUtils.debugInfo("订阅了新的连接，赋值");
            this.callback.loader.render.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(this.callback.loader.render.videoRenderViewId);
            try {
                this.callback.loader.render.lastRemoteStream.attach(this.callback.loader.render.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.callback.loader.render.changeViewSize();
        // Example: with isSubscript false, a local stream loaded and no reload pending, only this
        // block attaches. With isSubscript true and a reload pending, the block above has already
        // cleared the flag, so this runs only if a local stream was loaded.
        if (this.isLoadLocalStreamed || this.callback.loader.render.isNeedReloadStream) {
            LogUtils.debugInfo("加载过本地的，重新attach");
            this.callback.loader.render.isNeedReloadStream = false;
            try {
                this.callback.loader.render.lastRemoteStream.attach(this.callback.loader.render.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
            }
        }
        this.callback.loader.render.addVideoLoadingListener();
        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + this.isSubscript);
        this.callback.loader.render.isApplying = false;
        this.callback.loader.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.loader.remoteStreamId + "---画布id:" + this.callback.loader.render.videoRenderViewId + "-------------");
    }
}

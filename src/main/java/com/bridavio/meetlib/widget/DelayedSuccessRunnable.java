/*
 * Applies a successful subscription to the render after DelayedSubscribeCallback posts it. It
 * records the stream id and frame size, shows remote video, attaches the stream to fullRenderer
 * when needed, resizes the view and reports success. Which attach runs depends on isSubscript,
 * isLoadLocalStreamed and render.isNeedReloadStream. isApplying is cleared just before onSuccess.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class DelayedSuccessRunnable implements Runnable {
    final DelayedSubscribeCallback callback;
    final boolean isSubscript;
    final boolean isLoadLocalStreamed;
    final int height;
    final int width;

    /**
     * Arguments come as height then width, matching the call in DelayedSubscribeCallback; swapping
     * them would store the frame size rotated.
     */
    DelayedSuccessRunnable(DelayedSubscribeCallback callback, boolean z, boolean z2, int i, int i2) {
        this.callback = callback;
        this.isSubscript = z;
        this.isLoadLocalStreamed = z2;
        this.height = i;
        this.width = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The views are checked again because this runs after the callback has returned and may
        // find them gone.
        if (this.callback.loader.render.fullRenderer == null || this.callback.loader.render.fullRendererProgress == null) {
            this.callback.loader.render.removeVideoBalckScreenRunnable();
            this.callback.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.loader.remoteStreamId + "---画布id:" + this.callback.loader.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.callback.loader.render.lastRemoteStreamId = this.callback.loader.remoteStreamId;
        // The old image is cleared whenever the content behind the renderer changes: a new
        // subscription, a local stream shown before, or a pending reload.
        if (this.isSubscript || this.isLoadLocalStreamed || this.callback.loader.render.isNeedReloadStream) {
            this.callback.loader.render.fullRenderer.clearImage();
        }
        if (!this.callback.loader.render.isHideLoadProgress) {
            this.callback.loader.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        this.callback.loader.render.isShowRemoteStreamVideo = true;
        this.callback.loader.render.lastRemoteStreamId = this.callback.loader.remoteStreamId;
        // The frame size is stored before changeViewSize runs below.
        this.callback.loader.render.oriHeight = this.height;
        this.callback.loader.render.oriWidth = this.width;
        // On a fresh subscription the stream is taken from VideoSubscribeUtil's cache by view id
        // and attached. An attach error is only printed, and the load still reports success.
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
        // Example: with isSubscript false, isLoadLocalStreamed true and the reload flag false, the
        // block above is skipped and lastRemoteStream is re-attached here. With isSubscript true
        // and the reload flag true, the block above clears the flag first, so this block runs only
        // if a local stream was loaded.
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

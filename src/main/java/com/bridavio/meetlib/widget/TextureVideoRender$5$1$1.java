/*
 * Finishes a profile-specific remote stream load on the UI thread once TextureVideoRender$5$1
 * reports success. It confirms the renderer and progress views and stores the stream id and frame
 * size on the shared TextureVideoRender. It then clears and attaches the renderer depending on
 * whether the subscription is new, a local stream was shown, or a reload is pending. Last, it
 * clears isApplying and reports success to the MeetActionCallBack held by TextureVideoRender$5.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$5$1$1 implements Runnable {
    final TextureVideoRender$5$1 callback;
    final boolean isSubscript;
    /**
     * Value of isLoadLocalStream taken in onSuccess before clearLocalVideoRender ran, passed here
     * so this step sees the flag as it was before that call.
     */
    final boolean isLoadLocalStreamed;
    final int height;
    final int width;

    TextureVideoRender$5$1$1(TextureVideoRender$5$1 callback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
        this.callback = callback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        // Views may be released before this UI run, so they are checked again; isApplying is
        // cleared on this path too.
        if (this.callback.parent.render.fullRenderer == null || this.callback.parent.render.fullRendererProgress == null) {
            this.callback.parent.render.removeVideoBalckScreenRunnable();
            this.callback.parent.render.isApplying = false;
            this.callback.parent.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.callback.parent.render.lastRemoteStreamId = this.callback.parent.remoteStreamId;
        // Any of the three flags means the renderer may still hold a local or older remote image,
        // so it is cleared before size and attach work.
        if (this.isSubscript || this.isLoadLocalStreamed || this.callback.parent.render.isNeedReloadStream) {
            this.callback.parent.render.fullRenderer.clearImage();
        }
        if (!this.callback.parent.render.isHideLoadProgress) {
            this.callback.parent.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        this.callback.parent.render.isShowRemoteStreamVideo = true;
        this.callback.parent.render.lastRemoteStreamId = this.callback.parent.remoteStreamId;
        this.callback.parent.render.oriHeight = this.height;
        this.callback.parent.render.oriWidth = this.width;
        // For a new subscription the stream comes from VideoSubscribeUtil's cache keyed by view
        // id, and the reload flag is dropped. A null from the cache surfaces as a
        // NullPointerException inside the try and is only printed.
        if (this.isSubscript) {
            this.callback.parent.render.isNeedReloadStream = false;
            LogUtils.debugInfo("订阅了新的连接，赋值");
            this.callback.parent.render.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(this.callback.parent.render.videoRenderViewId);
            try {
                this.callback.parent.render.lastRemoteStream.attach(this.callback.parent.render.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // changeViewSize runs after oriWidth and oriHeight are stored from the callback's size.
        this.callback.parent.render.changeViewSize();
        // isNeedReloadStream was already cleared when isSubscript is true, so here it only matters
        // without a new subscription. For example, isSubscript false with a pending reload
        // attaches once here, while isSubscript true with an earlier local stream attaches twice.
        if (this.isLoadLocalStreamed || this.callback.parent.render.isNeedReloadStream) {
            LogUtils.debugInfo("加载过本地的，重新attach");
            this.callback.parent.render.isNeedReloadStream = false;
            try {
                this.callback.parent.render.lastRemoteStream.attach(this.callback.parent.render.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
            }
        }
        // The loading listener is added after attaching, and isApplying is cleared only just
        // before success is reported.
        this.callback.parent.render.addVideoLoadingListener();
        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + this.isSubscript);
        this.callback.parent.render.isApplying = false;
        this.callback.parent.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "-------------");
    }
}

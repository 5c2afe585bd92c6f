/*
 * Runs on the UI thread after TextureVideoRender$4$1 gets a successful subscription, and binds the
 * subscribed stream to the renderer view. It checks the views again, records the stream id and
 * frame size on the shared TextureVideoRender, and attaches the stream when the subscription is
 * new or a reload is due. It then reports success through the MeetActionCallBack held by
 * TextureVideoRender$4.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$4$1$1 implements Runnable {
    final TextureVideoRender$4$1 callback;
    final boolean isSubscript;
    /**
     * Copy of the render's isLoadLocalStream, read in onSuccess before clearLocalVideoRender ran,
     * so it holds the field as it was before that call.
     */
    final boolean isLoadLocalStreamed;
    final int height;
    final int width;

    TextureVideoRender$4$1$1(TextureVideoRender$4$1 callback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
        this.callback = callback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.height = height;
        this.width = width;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The views can be released between onSuccess and this UI run, so they are checked again.
        // If either is gone, the black-screen runnable is removed and code 1 is reported.
        if (this.callback.parent.render.fullRenderer == null || this.callback.parent.render.fullRendererProgress == null) {
            this.callback.parent.render.removeVideoBalckScreenRunnable();
            this.callback.parent.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("-----------------" + this.callback.parent.index + "----------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.callback.parent.render.lastRemoteStreamId = this.callback.parent.remoteStreamId;
        // A new subscription, an earlier local stream or a pending reload means the renderer may
        // hold other content, so its image is cleared first.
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
        // A new subscription takes its stream from VideoSubscribeUtil's cache by view id. A null
        // there fails inside the try as a NullPointerException and is only printed.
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
        this.callback.parent.render.changeViewSize();
        // The subscribe branch already cleared isNeedReloadStream, so this second attach runs only
        // for an earlier local stream or a reload with no new subscription. For example,
        // isSubscript and isLoadLocalStreamed both true attach lastRemoteStream twice, while all
        // three flags false attach nothing.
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
        this.callback.parent.render.addVideoLoadingListener();
        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + this.isSubscript);
        this.callback.parent.render.isApplying = false;
        this.callback.parent.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------" + this.callback.parent.index + "------------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "-------------");
    }
}

/*
 * Finishes a typed subscription that succeeded, on the renderer reached through
 * SubscribeCallbackWithType and its loader. It checks the views again, stores the stream id and
 * source size, clears the old image when the source changed, attaches the stream when needed, and
 * resizes the view. It then clears isApplying and calls onSuccess. The flags and the size come
 * from the callback.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class WithTypeSuccessRunnable implements Runnable{
    SubscribeCallbackWithType subscribeCallback;
    boolean isSubscript;
    boolean isLoadLocalStreamed;
    int height;
    int width;

    WithTypeSuccessRunnable(SubscribeCallbackWithType subscribeCallback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
        this.subscribeCallback = subscribeCallback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        // The views may have been released before this runnable runs, so they are checked again.
        // This exit removes the black-screen runnable and reports code 1.
        if (subscribeCallback.loader.renderer.fullRenderer == null || subscribeCallback.loader.renderer.fullRendererProgress == null) {
            subscribeCallback.loader.renderer.removeVideoBalckScreenRunnable();
            subscribeCallback.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        subscribeCallback.loader.renderer.lastRemoteStreamId = subscribeCallback.loader.remoteStreamId;
        // A new subscription, earlier local video or a pending reload each clear fullRenderer
        // before attaching.
        if (isSubscript || isLoadLocalStreamed || subscribeCallback.loader.renderer.isNeedReloadStream) {
            subscribeCallback.loader.renderer.fullRenderer.clearImage();
        }
        if (!subscribeCallback.loader.renderer.isHideLoadProgress) {
            subscribeCallback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        subscribeCallback.loader.renderer.isShowRemoteStreamVideo = true;
        subscribeCallback.loader.renderer.lastRemoteStreamId = subscribeCallback.loader.remoteStreamId;
        subscribeCallback.loader.renderer.oriHeight = height;
        subscribeCallback.loader.renderer.oriWidth = width;
        // The stream is taken from the VideoSubscribeUtil cache by this renderer's view id. A
        // failed attach is only printed, and success is still reported.
        if(isSubscript){
            subscribeCallback.loader.renderer.isNeedReloadStream = false;
            LogUtils.debugInfo("订阅了新的连接，赋值");
            subscribeCallback.loader.renderer.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(subscribeCallback.loader.renderer.videoRenderViewId);
            try {
                subscribeCallback.loader.renderer.lastRemoteStream.attach(subscribeCallback.loader.renderer.fullRenderer);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        subscribeCallback.loader.renderer.changeViewSize();
        // isNeedReloadStream was reset above for a new subscription, so this block then runs only
        // if isLoadLocalStreamed is true. For example, both flags true give two attach calls, and
        // isSubscript alone gives one. Without a new subscription, this block reattaches the
        // lastRemoteStream kept from before.
        if (isLoadLocalStreamed || subscribeCallback.loader.renderer.isNeedReloadStream) {
            LogUtils.debugInfo("加载过本地的，重新attach");
            subscribeCallback.loader.renderer.isNeedReloadStream = false;
            try {
                subscribeCallback.loader.renderer.lastRemoteStream.attach(subscribeCallback.loader.renderer.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
            }
        }
        subscribeCallback.loader.renderer.addVideoLoadingListener();
        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscript);
        // isApplying is cleared before onSuccess, so a success handler sees the renderer as no
        // longer applying.
        subscribeCallback.loader.renderer.isApplying = false;
        subscribeCallback.loader.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "-------------");
    }
}

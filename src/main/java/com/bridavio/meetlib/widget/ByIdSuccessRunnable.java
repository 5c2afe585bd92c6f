/*
 * Finishes a by-id subscription that succeeded, working on the renderer reached through
 * SubscribeCallbackById and its loader. It checks the views again, records the stream id and
 * source size, clears the old image when the source changed, attaches the stream to fullRenderer
 * when needed, and resizes the view. It then clears isApplying and calls onSuccess. The two flags
 * and the size come from the callback.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class ByIdSuccessRunnable implements Runnable{
    SubscribeCallbackById subscribeCallback;
    boolean isSubscript;
    boolean isLoadLocalStreamed;
    int height;
    int width;

    ByIdSuccessRunnable(SubscribeCallbackById subscribeCallback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
        this.subscribeCallback = subscribeCallback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        // The views are checked again because they may be gone by the time this runnable runs.
        // This exit removes the black-screen runnable and reports code 1.
        if (subscribeCallback.loader.renderer.fullRenderer == null || subscribeCallback.loader.renderer.fullRendererProgress == null) {
            subscribeCallback.loader.renderer.removeVideoBalckScreenRunnable();
            subscribeCallback.loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("-----------------" + subscribeCallback.loader.index + "----------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        subscribeCallback.loader.renderer.lastRemoteStreamId = subscribeCallback.loader.remoteStreamId;
        // Any of these three cases clears the image on fullRenderer before a stream is attached
        // further down.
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
        // A new subscription takes its stream from the VideoSubscribeUtil cache, keyed by this
        // renderer's view id. Attach errors are only printed, so the load still reports success.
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
        // The branch above has already reset isNeedReloadStream, so after a new subscription this
        // block runs only when isLoadLocalStreamed is true. For example, isSubscript true with
        // local false gives one attach, and both true give two. Without a new subscription, this
        // block reattaches the lastRemoteStream kept from an earlier load.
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
        // isApplying is cleared just before onSuccess, so code reacting to success sees the
        // renderer as no longer applying.
        subscribeCallback.loader.renderer.isApplying = false;
        subscribeCallback.loader.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------" + subscribeCallback.loader.index + "------------------结束loadRemoteStream------------当前流：" + subscribeCallback.loader.remoteStreamId + "---画布id:" + subscribeCallback.loader.renderer.videoRenderViewId + "-------------");
    }
}

/*
 * Applies a successful subscription on the UI thread. It rechecks the renderer, progress view and
 * stream, and reports failure with code 1 if any is null. Otherwise it records the stream id and
 * original size, clears the image for a new subscription, a prior local stream or a pending
 * reload, and attaches the remote stream to the renderer. It then resizes the view, adds the
 * loading listener and reports success. isApplying is reset on both outcomes, except when an
 * exception escapes to the outer catch.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class SuccessRunnable implements Runnable{
    /**
     * 是否订阅的是全新的流
     */
    final boolean isSubscript;
    /**
     * 是否加载了本地的
     */
    final boolean isLoadLocalStreamed;
    /**
     * Video size from the subscription callback, stored on the render as its original size before
     * changeViewSize runs.
     */
    final int width;
    final int height;
    final SubscribeCallback callback;
    SuccessRunnable(SubscribeCallback callback,boolean isSubscript,boolean isLoadLocalStreamed,int width, int height) {
        this.callback = callback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            // The check is repeated because this runs later on the UI thread than the one in
            // onSuccess.
            if (callback.loadTask.render.fullRenderer == null || callback.loadTask.render.fullRendererProgress == null ||
                    callback.loadTask.remoteStream == null) {
                callback.loadTask.render.isApplying = false;
                try {
                    callback.loadTask.render.removeVideoBalckScreenRunnable();
                    callback.loadTask.meetActionCallBack.onFailed(1, "控件为空");
                    // If remoteStream is null, id() throws here; the inner catch skips only this
                    // log, since the failure was already reported.
                    LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loadTask.remoteStream.id() + "---画布id:" + callback.loadTask.render.videoRenderViewId + "--------失败原因：-----》控件为空");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            callback.loadTask.render.lastRemoteStreamId = callback.loadTask.remoteStream.id();
            // Example: with all three flags false the current image is kept and only the size,
            // listener and callback are updated.
            if (isSubscript || isLoadLocalStreamed || callback.loadTask.render.isNeedReloadStream) {
                callback.loadTask.render.fullRenderer.clearImage();
            }
            if (!callback.loadTask.render.isHideLoadProgress) {
                callback.loadTask.render.fullRendererProgress.setVisibility(View.VISIBLE);
            }
            //标志远程流显示了
            callback.loadTask.render.isShowRemoteStreamVideo = true;
            callback.loadTask.render.lastRemoteStreamId = callback.loadTask.remoteStream.id();
            callback.loadTask.render.oriHeight = height;
            callback.loadTask.render.oriWidth = width;
            //新连接
            if (isSubscript) {
                // A fresh subscription takes the stream object from VideoSubscribeUtil's cache by
                // view id and attaches it. The reload flag is cleared first, so the block below
                // does not attach again just for a pending reload.
                callback.loadTask.render.isNeedReloadStream = false;
                LogUtils.debugInfo("订阅了新的连接，赋值");
                callback.loadTask.render.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(callback.loadTask.render.videoRenderViewId);
                try {
                    callback.loadTask.render.lastRemoteStream.attach(callback.loadTask.render.fullRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.loadTask.render.changeViewSize();

            // On this path lastRemoteStream is not fetched again; unless isSubscript set it above,
            // it is the stream the render already held. Example: isSubscript false and
            // isLoadLocalStreamed true reattaches that earlier stream.
            if (isLoadLocalStreamed || callback.loadTask.render.isNeedReloadStream) {
                LogUtils.debugInfo("加载过本地的，重新attach");
                callback.loadTask.render.isNeedReloadStream = false;
                try {
                    callback.loadTask.render.lastRemoteStream.attach(callback.loadTask.render.fullRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
                }
            }
            callback.loadTask.render.addVideoLoadingListener();
            LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscript);
            callback.loadTask.render.isApplying = false;
            // The listener is told of success only after the stream is attached, the view is
            // resized and the loading listener is added.
            callback.loadTask.meetActionCallBack.onSuccess();
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loadTask.remoteStream.id() + "---画布id:" + callback.loadTask.render.videoRenderViewId + "-------------");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Finishes a profile subscribe on the UI side by updating the shared KtyVideoRender state and
 * attaching the remote stream to fullRenderer. When both views exist, it records the stream id and
 * source size and attaches a newly cached stream when isSubscript is set. It then resizes the
 * view, reattaches when a local stream was shown or a reload is pending, installs the loading
 * listener, clears isApplying and reports onSuccess. When either view is missing, it takes the
 * failure branch at the end.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

/**
 * Completes a profile subscribe on the main thread and checks again that the views still exist.
 */
class ProfileSuccessRunnable implements Runnable {
    final ProfileSubscribeCallback callback;
    final boolean isSubscript;
    final boolean isLoadLocalStreamed;
    final int width;
    final int height;

    /**
     * Takes height before width; ProfileSubscribeCallback passes them in that order.
     */
    ProfileSuccessRunnable(ProfileSubscribeCallback callback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
        this.callback = callback;
        this.isSubscript = isSubscript;
        this.isLoadLocalStreamed = isLoadLocalStreamed;
        this.height = height;
        this.width = width;
    }

    @Override
    public void run() {
        if (!(callback.loader.renderer.fullRenderer == null || callback.loader.renderer.fullRendererProgress == null)) {
            callback.loader.renderer.lastRemoteStreamId = callback.loader.remoteStreamId;
            // Wipes the previous frame whenever the surface is about to get a new or re-attached
            // stream.
            if (isSubscript || isLoadLocalStreamed || callback.loader.renderer.isNeedReloadStream) {
                callback.loader.renderer.fullRenderer.clearImage();
            }

            if (!callback.loader.renderer.isHideLoadProgress) {
                callback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
            }
            callback.loader.renderer.isShowRemoteStreamVideo = true;
            callback.loader.renderer.lastRemoteStreamId = callback.loader.remoteStreamId;
            callback.loader.renderer.oriHeight = height;
            callback.loader.renderer.oriWidth = width;
            if (isSubscript) {
                callback.loader.renderer.isNeedReloadStream = false;
                LogUtils.debugInfo("订阅了新的连接，赋值");
                // The stream is looked up by view id in VideoSubscribeUtil's cache and kept as
                // lastRemoteStream, which the later reattach also uses; attach errors are only
                // printed.
                callback.loader.renderer.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(callback.loader.renderer.videoRenderViewId);
                try {
                    callback.loader.renderer.lastRemoteStream.attach(callback.loader.renderer.fullRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //调整视图大小
            callback.loader.renderer.changeViewSize();

            // Example: when isSubscript is true and a reload is pending, the flag was already
            // cleared above, so this block runs only if a local stream had been shown, and the
            // same stream is attached a second time after the resize. When isSubscript is false
            // and a local stream was shown, the fetch is skipped and the previous lastRemoteStream
            // is reattached.
            if (isLoadLocalStreamed || callback.loader.renderer.isNeedReloadStream) {
                LogUtils.debugInfo("加载过本地的，重新attach");
                callback.loader.renderer.isNeedReloadStream = false;
                try {
                    callback.loader.renderer.lastRemoteStream.attach(callback.loader.renderer.fullRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
                }
            }
            callback.loader.renderer.addVideoLoadingListener();


            LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscript);
            callback.loader.renderer.isApplying = false;
            callback.loader.meetActionCallBack.onSuccess();

            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "-------------");
            return;
        }
        // The view was gone by the time the task ran, so the black-screen task is cancelled and
        // code 1 is reported.
        callback.loader.renderer.removeVideoBalckScreenRunnable();
        callback.loader.meetActionCallBack.onFailed(1, "控件为空");
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
    }
}

/*
 * Completes a RemoteStreamLoader subscribe by updating the shared KtyVideoRender and attaching the
 * remote stream to fullRenderer. It first checks that fullRenderer and the progress view still
 * exist, since time passes between queuing and running. If not, it cancels the black-screen task
 * and reports code 1. Otherwise it records the stream id and size, clears the old image and
 * attaches a freshly cached stream. It then resizes, reattaches if needed, installs the loading
 * listener, clears isApplying and calls onSuccess.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class SuccessRunnable implements Runnable {
    final SubscribeCallback callback;
    final boolean isSubscript;
    final boolean isLoadLocalStreamed;
    final int width;
    final int height;

    /**
     * Height comes before width in the parameters; SubscribeCallback passes them in that order.
     */
    SuccessRunnable(SubscribeCallback callback, boolean isSubscript, boolean isLoadLocalStreamed, int height, int width) {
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
            if (isSubscript || isLoadLocalStreamed || callback.loader.renderer.isNeedReloadStream) {
                callback.loader.renderer.fullRenderer.clearImage();
            }

            if (!callback.loader.renderer.isHideLoadProgress) {
                callback.loader.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
            }
            callback.loader.renderer.isShowRemoteStreamVideo = true;
            callback.loader.renderer.lastRemoteStreamId = callback.loader.remoteStreamId;
            // oriWidth and oriHeight hold the size from the subscribe result; FailureRunnable
            // resets them to 0.
            callback.loader.renderer.oriHeight = height;
            callback.loader.renderer.oriWidth = width;
            // Only a fresh subscription fetches lastRemoteStream from VideoSubscribeUtil's cache
            // by view id; otherwise the previous lastRemoteStream stays in use for the reattach
            // below.
            if (isSubscript) {
                callback.loader.renderer.isNeedReloadStream = false;
                LogUtils.debugInfo("订阅了新的连接，赋值");
                callback.loader.renderer.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(callback.loader.renderer.videoRenderViewId);
                try {
                    callback.loader.renderer.lastRemoteStream.attach(callback.loader.renderer.fullRenderer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //调整视图大小
            callback.loader.renderer.changeViewSize();

            // Example: when isLoadLocalStreamed is true and isSubscript is false, clearImage ran
            // above and the old lastRemoteStream is attached again. When isSubscript is true and a
            // reload is pending, the flag was already cleared at the fresh attach, so this block
            // runs only if a local stream was shown.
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

            LogUtils.debugInfo("---------------" + callback.loader.index + "------------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "-------------");
            return;
        }
        callback.loader.renderer.removeVideoBalckScreenRunnable();
        callback.loader.meetActionCallBack.onFailed(1, "控件为空");
        LogUtils.debugInfo("-----------------" + callback.loader.index + "----------------结束loadRemoteStream------------当前流：" + callback.loader.remoteStreamId + "---画布id:" + callback.loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
    }
}

/*
 * Applies a successful plain subscribe to the renderer after SubscribeCallback posts it. It
 * rechecks the views, stores the stream id and frame size, wipes the picture when the content
 * changes, and attaches a remote stream to fullRenderer. It then clears isApplying and calls
 * onSuccess. The attach path is chosen from the subscriber's reload flag, the local-stream
 * snapshot and the renderer's isNeedReloadStream.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class SubscribeSuccessRunnable implements Runnable{
    final SubscribeCallback callback;
    final boolean isNeedReloadStream;
    final boolean isLoadLocalStream;
    final int height;
    final int width;
    SubscribeSuccessRunnable(SubscribeCallback callback, boolean isNeedReloadStream, boolean isLoadLocalStream, int height, int width){
        this.callback = callback;
        this.isNeedReloadStream = isNeedReloadStream;
        this.isLoadLocalStream = isLoadLocalStream;
        this.height = height;
        this.width = width;
    }
    @Override
    public void run() {
        // The views may have gone away since the callback, so they are checked again here.
        if (callback.task.renderer.fullRenderer == null||callback.task.renderer.fullRendererProgress==null) {
            callback.task.renderer.removeVideoBalckScreenRunnable();
            // Cleared here because this path has no timed reset that would do it later.
            callback.task.renderer.isApplying = false;
            callback.task.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+callback.task.remoteStreamId + "---画布id:"+callback.task.renderer.videoRenderViewId+"--------失败原因：-----》控件为空");
            return;
        }

        callback.task.renderer.lastRemoteStreamId = callback.task.remoteStreamId;
        // Example: a reload from the subscriber, an earlier local stream or a pending renderer
        // reload each clear the old image first.
        if (isNeedReloadStream || isLoadLocalStream || callback.task.renderer.isNeedReloadStream) {
            callback.task.renderer.fullRenderer.clearImage();//清除画面
        }
        if (!callback.task.renderer.isHideLoadProgress) {
            callback.task.renderer.fullRendererProgress.setVisibility(View.VISIBLE);//显示loading
        }
        callback.task.renderer.isShowRemoteStreamVideo = true;//置为显示远程流
        callback.task.renderer.lastRemoteStreamId = callback.task.remoteStreamId;
        callback.task.renderer.oriHeight = this.height;
        callback.task.renderer.oriWidth = this.width;
        // For a new subscription the cached stream for this view id replaces lastRemoteStream and
        // is attached. The renderer flag is reset first so the next branch only reattaches when a
        // local stream had been shown.
        if (isNeedReloadStream) {
            callback.task.renderer.isNeedReloadStream = false;
            LogUtils.debugInfo("订阅了新的连接，赋值");
            callback.task.renderer.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(callback.task.renderer.videoRenderViewId);
            //绑定新的远程流
            try {
                callback.task.renderer.lastRemoteStream.attach(callback.task.renderer.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.task.renderer.changeViewSize();
        // Trace: param false, renderer flag true, no local stream: only this branch runs and
        // reattaches the current lastRemoteStream. Param true with no local stream: the flag was
        // already cleared above, so this is skipped.
        if (isLoadLocalStream || callback.task.renderer.isNeedReloadStream) {
            LogUtils.debugInfo("加载过本地的，重新attach");
            callback.task.renderer.isNeedReloadStream = false;
            try {
                callback.task.renderer.lastRemoteStream.attach(callback.task.renderer.fullRenderer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debugInfo("attach渲染远程刘失败："+e.getMessage());
            }
        }

        callback.task.renderer.addVideoLoadingListener();
        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isNeedReloadStream);
        // Reset just before onSuccess so the caller sees the renderer as idle.
        callback.task.renderer.isApplying = false;
        callback.task.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+callback.task.remoteStreamId + "---画布id:"+callback.task.renderer.videoRenderViewId+"-------------");

    }
}

/*
 * Applies a successful delayed subscribe to the renderer once the callback has posted it. It
 * rechecks the views, records the stream id and frame size, clears the picture when the content
 * changes, and binds a remote stream to fullRenderer. It then clears isApplying and calls
 * onSuccess. Which attach path runs depends on the subscriber's reload flag, the local-stream
 * snapshot and the renderer's own isNeedReloadStream.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class DelayedSubscribeSuccessRunnable implements Runnable{
    final DelayedSubscribeCallback callback;
    /**
     * Values captured by DelayedSubscribeCallback.onSuccess at callback time, not reread from the
     * renderer.
     */
    final boolean isNeedReloadStream;
    final boolean isLoadLocalStream;
    final int height;
    final int width;
    DelayedSubscribeSuccessRunnable(DelayedSubscribeCallback callback, boolean isNeedReloadStream, boolean isLoadLocalStream, int height, int width){
        this.callback = callback;
        this.isNeedReloadStream = isNeedReloadStream;
        this.isLoadLocalStream = isLoadLocalStream;
        this.height = height;
        this.width = width;
    }
    @Override
    public void run() {
        // The views may have been released between the callback and this run, so they are checked
        // again before use.
        if (callback.task.renderer.fullRenderer == null||callback.task.renderer.fullRendererProgress==null) {
            callback.task.renderer.removeVideoBalckScreenRunnable();
            callback.task.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+callback.task.remoteStreamId + "---画布id:"+callback.task.renderer.videoRenderViewId+"--------失败原因：-----》控件为空");
            return;
        }

        callback.task.renderer.lastRemoteStreamId = callback.task.remoteStreamId;
        // A new subscription, a local stream shown earlier, or a pending reload each wipe the old
        // picture before new frames arrive.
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
        // For a new subscription the stream comes from the subscribe cache by view id and replaces
        // lastRemoteStream. Clearing the renderer flag first stops the later branch from attaching
        // again, unless a local stream was shown.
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
        // Runs after the new width and height have been stored above.
        callback.task.renderer.changeViewSize();
        // Example: param false, renderer flag true, no local stream: the first branch is skipped
        // and this one reattaches the existing lastRemoteStream. Param true, flag true: the first
        // branch has already attached and cleared the flag, so this is skipped.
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
        // The last state change before reporting, which frees the renderer for another load.
        callback.task.renderer.isApplying = false;
        callback.task.meetActionCallBack.onSuccess();
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+callback.task.remoteStreamId + "---画布id:"+callback.task.renderer.videoRenderViewId+"-------------");

    }
}

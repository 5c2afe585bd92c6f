/*
 * Handles the subscription result for the plain load path. On success it checks the context and
 * progress view, clears stats and any local or stale remote rendering, then posts
 * SubscribeSuccessRunnable. On failure it mutes video, blanks lastRemoteStreamId and posts
 * SubscribeFailureRunnable. The state it changes lives on the renderer held by the
 * LoadRemoteStreamRunnable in task.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class SubscribeCallback implements SubscriptionVideoCallback{
    final LoadRemoteStreamRunnable task;
    SubscribeCallback(LoadRemoteStreamRunnable task){
        this.task = task;
    }
    @Override
    public void onSuccess(int width, int height, boolean isNeedReloadStream) {
        // Added before the view checks, so the early return must remove it again.
        task.renderer.addVideoBalckScreenRunnable();
        if (task.renderer.mContext == null || task.renderer.fullRendererProgress == null) {
            task.renderer.removeVideoBalckScreenRunnable();
            task.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+task.remoteStreamId + "---画布id:"+task.renderer.videoRenderViewId+"--------失败原因：-----》控件为空");
            return;
        }
        task.renderer.clearStats();
        // Captured before clearLocalVideoRender so the posted runnable gets the flag as it was at
        // callback time and can decide whether to reattach.
        boolean hasLocalStream = task.renderer.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的："+hasLocalStream);
        if (task.renderer.isLoadLocalStream) {
            task.renderer.clearLocalVideoRender();
        }
        // True if the subscriber asks for a reload or one was already pending on the renderer; the
        // success runnable uses the same test for clearImage.
        if (isNeedReloadStream || task.renderer.isNeedReloadStream) {
            task.renderer.clearRemoteVideoRender();
        }
        ThreadPoolUtil.post(new SubscribeSuccessRunnable(this, isNeedReloadStream, hasLocalStream, height, width));
    }

    @Override
    public void onFailure(String failureMsg) {
        task.renderer.removeVideoBalckScreenRunnable();
        //订阅失败
        task.renderer.muteVideo();
        // An empty id means no remote stream is bound after the failure.
        task.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.post(new SubscribeFailureRunnable(this, failureMsg));
    }
}

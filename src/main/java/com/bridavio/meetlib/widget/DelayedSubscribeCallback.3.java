/*
 * Handles the subscription result for the delayed load path. On success it checks the context and
 * progress view, clears stats and any local or stale remote rendering, then posts
 * DelayedSubscribeSuccessRunnable to finish the work. On failure it mutes video, blanks
 * lastRemoteStreamId and posts DelayedSubscribeFailureRunnable. All shared state lives on the
 * renderer, reached through task.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class DelayedSubscribeCallback implements SubscriptionVideoCallback{
    /**
     * The load request that owns the renderer, the stream id and the caller's callback used by
     * every step here.
     */
    final LoadRemoteStreamDelayedRunnable task;
    DelayedSubscribeCallback(LoadRemoteStreamDelayedRunnable task){
        this.task = task;
    }
    @Override
    public void onSuccess(int width, int height, boolean isNeedReloadStream) {
        // The black-screen runnable is added before the view checks, so the failing branch below
        // has to remove it again.
        task.renderer.addVideoBalckScreenRunnable();
        if (task.renderer.mContext == null || task.renderer.fullRendererProgress == null) {
            task.renderer.removeVideoBalckScreenRunnable();
            task.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+task.remoteStreamId + "---画布id:"+task.renderer.videoRenderViewId+"--------失败原因：-----》控件为空");
            return;
        }
        task.renderer.clearStats();
        // Snapshot of the flag taken before clearLocalVideoRender and handed to the posted
        // runnable, so it sees the value from the moment of the callback.
        boolean hasLocalStream = task.renderer.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的："+hasLocalStream);
        if (task.renderer.isLoadLocalStream) {
            task.renderer.clearLocalVideoRender();
        }
        // A reload is needed if either the subscriber reports one or the renderer already had one
        // pending; the posted runnable repeats this test to decide on clearImage.
        if (isNeedReloadStream || task.renderer.isNeedReloadStream) {
            task.renderer.clearRemoteVideoRender();
        }
        ThreadPoolUtil.post(new DelayedSubscribeSuccessRunnable(this, isNeedReloadStream, hasLocalStream, height, width));
    }

    @Override
    public void onFailure(String failureMsg) {
        task.renderer.removeVideoBalckScreenRunnable();
        //订阅失败
        task.renderer.muteVideo();
        // An empty id records that no remote stream is bound after the failed subscribe.
        task.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.post(new DelayedSubscribeFailureRunnable(this, failureMsg));
    }
}

/*
 * Handles the subscribe result for a RemoteStreamLoader and hands the follow-up work to
 * ThreadPoolUtil.execute. On failure it removes the black-screen task, mutes video and clears
 * lastRemoteStreamId before queuing FailureRunnable. On success it checks the context and the
 * progress view and clears stats. It clears the local render if one was loaded, and the old remote
 * render when it resubscribed or a reload is pending, then queues SuccessRunnable.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class SubscribeCallback implements SubscriptionVideoCallback {
    final RemoteStreamLoader loader;

    SubscribeCallback(RemoteStreamLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(String error) {
        loader.renderer.removeVideoBalckScreenRunnable();
        loader.renderer.muteVideo();
        loader.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.execute(new FailureRunnable(this, error));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscript) {
        loader.renderer.addVideoBalckScreenRunnable();
        // If the context or progress view is missing, it cancels the black-screen task just added
        // and reports code 1; nothing is queued.
        if (loader.renderer.mContext == null || loader.renderer.fullRendererProgress == null) {
            loader.renderer.removeVideoBalckScreenRunnable();
            loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("-----------------" + loader.index + "----------------结束loadRemoteStream------------当前流：" + loader.remoteStreamId + "---画布id:" + loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        loader.renderer.clearStats();
        boolean isLoadLocalStreamed = loader.renderer.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStreamed);
        if (loader.renderer.isLoadLocalStream) {
            loader.renderer.clearLocalVideoRender();
        }
        if (isSubscript || loader.renderer.isNeedReloadStream) {
            loader.renderer.clearRemoteVideoRender();
        }
        ThreadPoolUtil.execute(new SuccessRunnable(this, isSubscript, isLoadLocalStreamed, height, width));
    }
}

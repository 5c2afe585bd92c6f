/*
 * Receives the profile subscribe result for a ProfileStreamLoader and moves the outcome to the
 * main thread. On failure it drops the black-screen task, mutes video and forgets the last stream
 * id before posting ProfileFailureRunnable. On success it re-checks the context and the progress
 * view, clears stats and any local or old remote render, then posts ProfileSuccessRunnable with
 * the size and flags.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class ProfileSubscribeCallback implements SubscriptionVideoCallback {
    final ProfileStreamLoader loader;

    ProfileSubscribeCallback(ProfileStreamLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(String error) {
        loader.renderer.removeVideoBalckScreenRunnable();
        loader.renderer.muteVideo();
        loader.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.runOnMainThread(new ProfileFailureRunnable(this, error));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscript) {
        loader.renderer.addVideoBalckScreenRunnable();
        // If the context or progress view is gone, it cancels the black-screen task it just added,
        // clears isApplying and reports code 1 without posting anything.
        if (loader.renderer.mContext == null || loader.renderer.fullRendererProgress == null) {
            loader.renderer.removeVideoBalckScreenRunnable();
            loader.renderer.isApplying = false;
            loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + loader.remoteStreamId + "---画布id:" + loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        loader.renderer.clearStats();
        // Captured before clearLocalVideoRender runs, because the posted task needs the value from
        // before the clear.
        boolean isLoadLocalStreamed = loader.renderer.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStreamed);
        if (loader.renderer.isLoadLocalStream) {
            loader.renderer.clearLocalVideoRender();
        }
        // A fresh subscription or a pending reload means the old remote render is cleared before
        // the new stream attaches.
        if (isSubscript || loader.renderer.isNeedReloadStream) {
            loader.renderer.clearRemoteVideoRender();
        }
        ThreadPoolUtil.runOnMainThread(new ProfileSuccessRunnable(this, isSubscript, isLoadLocalStreamed, height, width));
    }
}

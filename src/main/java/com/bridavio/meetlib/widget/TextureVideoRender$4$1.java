/*
 * Receives the result of VideoSubscribeUtil.subscribeVideoStream for a TextureVideoRender$4
 * request. Both outcomes first adjust the shared TextureVideoRender on the calling thread and then
 * hand the view work to the UI thread. Success goes to TextureVideoRender$4$1$1 and failure goes
 * to TextureVideoRender$4$1$2.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.callback.SubscriptionVideoCallbackDefaults;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class TextureVideoRender$4$1 implements SubscriptionVideoCallback {
    final TextureVideoRender$4 parent;

    TextureVideoRender$4$1(TextureVideoRender$4 parent) {
        this.parent = parent;
    }

    @Override
    public void updateVideoSize(int width, int height) {
        // Delegates to the shared default in SubscriptionVideoCallbackDefaults; this callback adds
        // no size handling of its own.
        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
    }

    @Override
    public void onFailure(String msg) {
        // The video is muted and lastRemoteStreamId is emptied before the UI step is posted, so no
        // earlier stream id survives a failed load.
        this.parent.render.removeVideoBalckScreenRunnable();
        this.parent.render.muteVideo();
        this.parent.render.lastRemoteStreamId = "";
        ThreadPoolUtil.runOnUiThread(new TextureVideoRender$4$1$2(this, msg));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscript) {
        this.parent.render.addVideoBalckScreenRunnable();
        // The black-screen runnable is added first and removed again if the context or progress
        // view is gone. In that case code 1 is reported and no UI step is posted.
        if (this.parent.render.mContext == null || this.parent.render.fullRendererProgress == null) {
            this.parent.render.removeVideoBalckScreenRunnable();
            this.parent.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("-----------------" + this.parent.index + "----------------结束loadRemoteStream------------当前流：" + this.parent.remoteStreamId + "---画布id:" + this.parent.render.videoRenderViewId + "--------失败原因：-----》控件为空");
            return;
        }
        this.parent.render.clearStats();
        // Read before clearLocalVideoRender runs, so the UI step gets the flag as it stood at
        // callback time.
        boolean isLoadLocalStream = this.parent.render.isLoadLocalStream;
        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStream);
        if (this.parent.render.isLoadLocalStream) {
            this.parent.render.clearLocalVideoRender();
        }
        // Remote rendering is cleared only for a new subscription or a pending reload; otherwise
        // the current binding is kept.
        if (isSubscript || this.parent.render.isNeedReloadStream) {
            this.parent.render.clearRemoteVideoRender();
        }
        ThreadPoolUtil.runOnUiThread(new TextureVideoRender$4$1$1(this, isSubscript, isLoadLocalStream, height, width));
    }
}

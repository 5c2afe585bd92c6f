/*
 * Starts a remote video subscription for one render view, marking the render as applying and
 * hiding remote video until a result arrives. If the renderer or the stream is null, it fails at
 * once with code 1. Otherwise it schedules ResetApplyingRunnable one second ahead and hands a
 * DelayedSubscribeCallback to VideoSubscribeUtil. DelayedSuccessRunnable or DelayedFailureRunnable
 * finishes the outcome later.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class DelayedLoadRemoteStreamRunnable implements Runnable {
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final KtyVideoRender render;
    final MeetActionCallBack meetActionCallBack;

    DelayedLoadRemoteStreamRunnable(KtyVideoRender ktyVideoRender, String str, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.render = ktyVideoRender;
        this.remoteStreamId = str;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override // java.lang.Runnable
    public void run() {
        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + this.render.videoRenderViewId + "-------------");
        // Set before the null check so that both paths start from the applying state; the
        // early-return path clears it again itself.
        this.render.isApplying = true;
        this.render.isShowRemoteStreamVideo = false;
        if (this.render.fullRenderer == null || this.remoteStream == null) {
            this.render.removeVideoBalckScreenRunnable();
            this.render.isApplying = false;
            this.meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + this.render.videoRenderViewId + "-------------");
            return;
        }
        // Clear the applying flag again one second later
        ThreadPoolUtil.postDelayed(new ResetApplyingRunnable(this), 1000);
        // The callback keeps this runnable as loader, so the stream id, the render and the
        // caller's callback reach every later step through it. The one-second reset above may
        // clear isApplying before the subscription answers.
        VideoSubscribeUtil.getInstance().subscribeVideoStream(this.render.videoRenderViewId, this.remoteStream, this.render.currentRemoteVideoProfileType, new DelayedSubscribeCallback(this));
    }
}

/*
 * Starts a remote video subscription for one render view, setting isApplying and hiding remote
 * video. It then either hands a LoadRemoteStreamSubscribeCallback to VideoSubscribeUtil or fails
 * at once with code 1. Unlike DelayedLoadRemoteStreamRunnable, it schedules no
 * ResetApplyingRunnable, so no timer clears isApplying.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamRunnable implements Runnable {

    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;
    final KtyVideoRender render;

     LoadRemoteStreamRunnable(KtyVideoRender ktyVideoRender, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.render = ktyVideoRender;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override // java.lang.Runnable
    public void run() {

        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + render.videoRenderViewId + "-------------");
        this.render.isApplying = true;
        this.render.isShowRemoteStreamVideo = false;
        // Both the renderer and the stream must be non-null. The outcome comes later through the
        // callback, and this method returns right after handing off.
        if (this.render.fullRenderer != null && remoteStream != null) {

            VideoSubscribeUtil.getInstance().subscribeVideoStream(render.videoRenderViewId, remoteStream, render.currentRemoteVideoProfileType, new LoadRemoteStreamSubscribeCallback(this));
            return;
        }
        // On the failure path it removes the black-screen runnable, clears isApplying and reports
        // code 1 with a fixed message.
        render.removeVideoBalckScreenRunnable();
        this.render.isApplying = false;
        meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + render.videoRenderViewId + "-------------");
    }
}

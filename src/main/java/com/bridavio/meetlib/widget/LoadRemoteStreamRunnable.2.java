/*
 * Starts a remote-stream load with no timed reset. It marks the renderer as applying and hides
 * remote video, then subscribes through VideoSubscribeUtil with a SubscribeCallback, whose success
 * or failure runnable later reports to the caller. If the view or stream is null, it removes the
 * black-screen runnable, clears isApplying and fails with code 1 at once.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

/**
 * 加载远端流
 */
class LoadRemoteStreamRunnable implements Runnable{
    final VideoRender renderer;
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;
    LoadRemoteStreamRunnable(VideoRender renderer, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.renderer = renderer;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }
    @Override
    public void run() {
        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流："+remoteStreamId + "---画布id:"+renderer.videoRenderViewId+"-------------");
        // No timed reset is scheduled on this path; only the else branch or the callback's
        // runnables clear isApplying.
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        if (renderer.fullRenderer != null && remoteStream != null) {
            // The subscription is keyed by the view id and uses the renderer's current remote
            // video profile.
            VideoSubscribeUtil.getInstance().subscribeVideoStream(renderer.videoRenderViewId, remoteStream, renderer.currentRemoteVideoProfileType, new SubscribeCallback(this));
        } else {
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+remoteStreamId + "---画布id:"+renderer.videoRenderViewId+"-------------");
        }
    }
}

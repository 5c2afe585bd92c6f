/*
 * Starts a remote-stream load that also frees the renderer after a fixed delay. It marks the
 * renderer as applying and not yet showing remote video. When both the view and the stream exist,
 * it schedules ResetApplyingRunnable for 1000 ms later and asks VideoSubscribeUtil to subscribe,
 * with DelayedSubscribeCallback receiving the result. Otherwise it fails at once with code 1.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

/**
 * 加载远端流，1000ms后重置申请状态
 */
class LoadRemoteStreamDelayedRunnable implements Runnable{
    final VideoRender renderer;
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;
    LoadRemoteStreamDelayedRunnable(VideoRender renderer, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.renderer = renderer;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }
    @Override
    public void run() {
        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流："+remoteStreamId + "---画布id:"+renderer.videoRenderViewId+"-------------");
        // Set before the null check so both branches start from the same state; the else branch
        // clears it again.
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        if (renderer.fullRenderer != null && remoteStream != null) {
            // Scheduled before subscribing, so isApplying drops after 1000 ms even if no
            // subscription result has arrived by then.
            ThreadPoolUtil.postDelayed(new ResetApplyingRunnable(this), 1000);
            VideoSubscribeUtil.getInstance().subscribeVideoStream(renderer.videoRenderViewId, remoteStream, renderer.currentRemoteVideoProfileType, new DelayedSubscribeCallback(this));
        } else {
            // Undoes the loading state and reports failure without ever subscribing.
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+remoteStreamId + "---画布id:"+renderer.videoRenderViewId+"-------------");
        }
    }
}

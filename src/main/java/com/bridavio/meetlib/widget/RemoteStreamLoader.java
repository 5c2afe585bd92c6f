/*
 * Starts loading a remote stream into a KtyVideoRender using the profile already stored on the
 * renderer. A caller index is passed to the subscribe and written into each log line. run sets
 * isApplying and clears isShowRemoteStreamVideo, and fails with code 1 when the render view or the
 * stream is null. Otherwise it asks VideoSubscribeUtil to subscribe with a SubscribeCallback that
 * wraps this loader.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

/**
 * 加载远程流
 */
class RemoteStreamLoader implements Runnable {
    final int index;
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;
    final KtyVideoRender renderer;

    RemoteStreamLoader(KtyVideoRender renderer, int index, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.renderer = renderer;
        this.index = index;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        LogUtils.debugInfo("------------------" + index + "-----------------------开始loadRemoteStream--------" + index + "----------当前流：" + this.remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        // This early failure path resets isApplying itself, because no callback is created to do
        // it.
        if (renderer.fullRenderer == null || remoteStream == null) {
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("-----------------" + index + "----------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
            return;
        }
        // Unlike ProfileStreamLoader, this reuses renderer.currentRemoteVideoProfileType instead
        // of setting a new one.
        VideoSubscribeUtil.getInstance().subscribeVideoStream(
                index,
                renderer.videoRenderViewId,
                remoteStream,
                renderer.currentRemoteVideoProfileType,
                new SubscribeCallback(this));
    }
}

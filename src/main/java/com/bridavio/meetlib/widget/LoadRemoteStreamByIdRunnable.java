/*
 * Starts a remote stream load for one renderer, tagged with an index that appears in the logs and
 * is passed to the subscribe call. It sets isApplying, hides remote video, and fails at once when
 * the view or the stream is null. Otherwise it subscribes through VideoSubscribeUtil and passes a
 * SubscribeCallbackById, which reads this object's fields to finish the load.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamByIdRunnable implements Runnable {
    VideoRender renderer;
    int index;
    String remoteStreamId;
    RemoteStream remoteStream;
    MeetActionCallBack meetActionCallBack;

    LoadRemoteStreamByIdRunnable(VideoRender render, int index, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.renderer = render;
        this.index = index;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        LogUtils.debugInfo("------------------" + index + "-----------------------开始loadRemoteStream--------" + index + "----------当前流：" + remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
        // isApplying is cleared again by the early exit below, the failure runnable or the success
        // runnable.
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        if (renderer.fullRenderer == null || remoteStream == null) {
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("-----------------" + index + "----------------结束loadRemoteStream------------当前流：" + remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
            return;
        }
        // The profile type is not changed here; the renderer's existing
        // currentRemoteVideoProfileType is reused as it is.
        VideoSubscribeUtil.getInstance().subscribeVideoStream(index,renderer.videoRenderViewId, remoteStream, renderer.currentRemoteVideoProfileType,new SubscribeCallbackById(this));
    }


}

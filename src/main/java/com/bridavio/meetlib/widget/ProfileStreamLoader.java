/*
 * Starts loading a remote stream into a KtyVideoRender at a RemoteVideoProfileType chosen by the
 * caller. run marks the renderer as applying and fails at once with code 1 when the render view or
 * the stream is null. Otherwise it stores the profile on the renderer and asks VideoSubscribeUtil
 * to subscribe, passing a ProfileSubscribeCallback that holds this loader. That callback and its
 * runnables read this loader's fields to finish or fail the load, so the fields are fixed at
 * construction.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

/**
 * 加载远程流
 */
class ProfileStreamLoader implements Runnable {
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;
    final KtyVideoRender renderer;
    /**
     * The requested profile; when it is null the log leaves out a height, and null is stored on
     * the renderer and passed to the subscribe.
     */
    final VideoContants.RemoteVideoProfileType tempType;

    ProfileStreamLoader(KtyVideoRender renderer, String remoteStreamId, VideoContants.RemoteVideoProfileType type, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.renderer = renderer;
        this.remoteStreamId = remoteStreamId;
        this.tempType = type;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------" + (tempType != null ? "当前指定的分辨率：" + tempType.height : ""));
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        if (renderer.fullRenderer == null || remoteStream == null) {
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
            return;
        }
        renderer.currentRemoteVideoProfileType = tempType;
        VideoSubscribeUtil.getInstance().subscribeVideoStream(
                renderer.videoRenderViewId,
                remoteStream,
                tempType,
                new ProfileSubscribeCallback(this));
    }
}

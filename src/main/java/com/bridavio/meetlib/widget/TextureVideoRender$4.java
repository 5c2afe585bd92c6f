/*
 * Starts loading a remote stream into a TextureVideoRender using the render's current profile
 * type. It marks the render as applying and rejects a missing renderer or stream with failure code
 * 1. Otherwise it passes the stream to VideoSubscribeUtil with a TextureVideoRender$4$1 callback,
 * which finishes the load later.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$4 implements Runnable {
    final TextureVideoRender render;
    final int index;
    final String remoteStreamId;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;

    TextureVideoRender$4(TextureVideoRender render, int index, String remoteStreamId, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.render = render;
        this.index = index;
        this.remoteStreamId = remoteStreamId;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        LogUtils.debugInfo("------------------" + this.index + "-----------------------开始loadRemoteStream--------" + this.index + "----------当前流：" + this.remoteStreamId + "---画布id:" + this.render.videoRenderViewId + "-------------");
        // isShowRemoteStreamVideo is reset so the view does not count as showing remote video
        // while the subscription is pending; the UI success step sets it again.
        this.render.isApplying = true;
        this.render.isShowRemoteStreamVideo = false;
        if (this.render.fullRenderer == null || this.remoteStream == null) {
            this.render.removeVideoBalckScreenRunnable();
            this.render.isApplying = false;
            this.meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("-----------------" + this.index + "----------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + this.render.videoRenderViewId + "-------------");
            return;
        }
        // index is only passed on and logged. The profile type is read from the render's
        // currentRemoteVideoProfileType, not set by this request.
        VideoSubscribeUtil.getInstance().subscribeVideoStream(this.index, this.render.videoRenderViewId, this.remoteStream, this.render.currentRemoteVideoProfileType, new TextureVideoRender$4$1(this));
    }
}

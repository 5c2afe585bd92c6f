/*
 * Starts loading a remote stream into a TextureVideoRender at a requested profile type. It logs
 * the request, marks the render as applying, and fails with code 1 when the renderer or stream is
 * missing. Otherwise it records the profile type on the render and subscribes through
 * VideoSubscribeUtil with a TextureVideoRender$5$1 callback that finishes the load.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$5 implements Runnable {
    final TextureVideoRender render;
    final String remoteStreamId;
    final VideoContants.RemoteVideoProfileType tempType;
    final RemoteStream remoteStream;
    final MeetActionCallBack meetActionCallBack;

    TextureVideoRender$5(TextureVideoRender render, String remoteStreamId, VideoContants.RemoteVideoProfileType remoteVideoProfileType, RemoteStream remoteStream, MeetActionCallBack meetActionCallBack) {
        this.render = render;
        this.remoteStreamId = remoteStreamId;
        this.tempType = remoteVideoProfileType;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        String profileInfo;
        StringBuilder sb = new StringBuilder();
        sb.append("---------------------------------开始loadRemoteStream------------当前流：");
        sb.append(this.remoteStreamId);
        sb.append("---画布id:");
        sb.append(this.render.videoRenderViewId);
        sb.append("-------------");
        // tempType may be null, and then the log leaves out the requested height. A type whose
        // height is 720 appends 720 after the label.
        if (this.tempType != null) {
            profileInfo = "当前指定的分辨率：" + this.tempType.height;
        } else {
            profileInfo = "";
        }
        sb.append(profileInfo);
        LogUtils.debugInfo(sb.toString());
        // isApplying is set before the null check, so the failure path below clears it again.
        // isShowRemoteStreamVideo stays false until the UI success step sets it.
        this.render.isApplying = true;
        this.render.isShowRemoteStreamVideo = false;
        if (this.render.fullRenderer == null || this.remoteStream == null) {
            this.render.removeVideoBalckScreenRunnable();
            this.render.isApplying = false;
            this.meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.remoteStreamId + "---画布id:" + this.render.videoRenderViewId + "-------------");
            return;
        }
        // The profile type is stored only after the inputs pass the check, so a rejected request
        // leaves currentRemoteVideoProfileType unchanged. A null tempType is stored as null.
        this.render.currentRemoteVideoProfileType = this.tempType;
        VideoSubscribeUtil.getInstance().subscribeVideoStream(this.render.videoRenderViewId, this.remoteStream, this.tempType, new TextureVideoRender$5$1(this));
    }
}

/*
 * Starts a remote stream load that asks for a given video profile type. Like the by-id loader, it
 * sets isApplying, hides remote video, and fails with code 1 when the view or the stream is null.
 * Otherwise it stores the requested type on the renderer and subscribes through VideoSubscribeUtil
 * without an index. SubscribeCallbackWithType finishes the work.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamWithTypeRunnable implements Runnable {
    VideoRender renderer;
    String remoteStreamId;
    VideoContants.RemoteVideoProfileType tempType;
    RemoteStream remoteStream;
    MeetActionCallBack meetActionCallBack;

    LoadRemoteStreamWithTypeRunnable( VideoRender renderer,String remoteStreamId, VideoContants.RemoteVideoProfileType tempType, RemoteStream remoteStream,MeetActionCallBack meetActionCallBack) {
        this.renderer = renderer;
        this.remoteStreamId = remoteStreamId;
        this.tempType = tempType;
        this.remoteStream = remoteStream;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {
        // tempType may be null, and the log then leaves out the height.
        LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------" + (tempType != null ? "当前指定的分辨率：" + tempType.height : ""));
        renderer.isApplying = true;
        renderer.isShowRemoteStreamVideo = false;
        if (renderer.fullRenderer == null || remoteStream == null) {
            renderer.removeVideoBalckScreenRunnable();
            renderer.isApplying = false;
            meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStreamId + "---画布id:" + renderer.videoRenderViewId + "-------------");
            return;
        }
        // The type is stored only after the null checks pass, so a failed start keeps the previous
        // currentRemoteVideoProfileType. By-id loads reuse that value.
        renderer.currentRemoteVideoProfileType = tempType;
        VideoSubscribeUtil.getInstance().subscribeVideoStream(renderer.videoRenderViewId, remoteStream, tempType,new SubscribeCallbackWithType(this));
    }


}

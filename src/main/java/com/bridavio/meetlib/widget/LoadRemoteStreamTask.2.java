/*
 * Starts a remote-stream subscription for one TextureVideoRender with no timed reset. isApplying
 * is set true here and cleared by the failure check below or by the runnables that
 * SubscribeCallback posts to the UI thread. Remote video stays hidden until
 * OnSubscribeSuccessRunnable sets isShowRemoteStreamVideo.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class LoadRemoteStreamTask implements Runnable {

  final TextureVideoRender render;
  final String remoteStreamId;
  final RemoteStream remoteStream;
  final MeetActionCallBack callback;

  LoadRemoteStreamTask(TextureVideoRender render, String remoteStreamId,
      RemoteStream remoteStream, MeetActionCallBack callback) {
    this.render = render;
    this.remoteStreamId = remoteStreamId;
    this.remoteStream = remoteStream;
    this.callback = callback;
  }

  @Override
  public void run() {
    LogUtils.debugInfo(
        "---------------------------------开始loadRemoteStream------------当前流："
            + remoteStreamId + "---画布id:" + render.videoRenderViewId
            + "-------------");
    render.isApplying = true;
    render.isShowRemoteStreamVideo = false;
    // A missing renderer view or stream fails at once with code 1. The black-screen runnable is
    // removed and isApplying is reset, so the render is not left marked busy.
    if (render.fullRenderer == null || remoteStream == null) {
      //为空，则直接进行提示
      render.removeVideoBalckScreenRunnable();
      render.isApplying = false;
      callback.onFailed(1,
          "流为空或者videoRender控件为空");
      LogUtils.debugInfo(
          "---------------------------------结束loadRemoteStream------------当前流："
              + remoteStreamId + "---画布id:" + render.videoRenderViewId
              + "-------------");
      return;
    }

    // The result arrives later through SubscribeCallback, and nothing after this call depends on
    // it.
    VideoSubscribeUtil.getInstance()
        .subscribeVideoStream(render.videoRenderViewId, remoteStream,
            render.currentRemoteVideoProfileType,
            new SubscribeCallback(this));

  }


}

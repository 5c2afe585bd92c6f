/*
 * Starts a remote-stream subscription for one TextureVideoRender, marking it busy through
 * isApplying and hiding remote video until the result arrives. When the renderer view or the
 * stream is missing it fails at once with onFailed(1, ...). Otherwise it schedules
 * ClearApplyingFlagRunnable one second later and passes a DelayedSubscribeCallback to
 * VideoSubscribeUtil, whose success and failure runnables then update the render on the UI thread.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

/**
 * 加载远程流，并在1秒后清除 isApplying 标志
 */
class DelayedLoadRemoteStreamTask implements Runnable {

  final TextureVideoRender render;
  final String remoteStreamId;
  final RemoteStream remoteStream;
  final MeetActionCallBack callback;

  DelayedLoadRemoteStreamTask(
      TextureVideoRender render,
      String remoteStreamId,
      RemoteStream remoteStream,
      MeetActionCallBack callback) {
    this.render = render;
    this.remoteStreamId = remoteStreamId;
    this.remoteStream = remoteStream;
    this.callback = callback;
  }

  @Override
  public void run() {
    LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流："
                           + remoteStreamId + "---画布id:" + render.videoRenderViewId + "-------------");
    render.isApplying = true;
    render.isShowRemoteStreamVideo = false;

    // Both checks run before the delayed clear is scheduled, so this path must reset isApplying
    // itself.
    if (render.fullRenderer == null || remoteStream == null) {
      // 为空，则直接进行提示
      render.removeVideoBalckScreenRunnable();
      render.isApplying = false;
      callback.onFailed(1, "流为空或者videoRender控件为空");
      LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："
                             + remoteStreamId + "---画布id:" + render.videoRenderViewId + "-------------");
      return;
    }

    // 延迟清除 isApplying 标志
    ThreadPoolUtil.runOnUiThreadDelayed(new ClearApplyingFlagRunnable(this), 1000);

    VideoSubscribeUtil.getInstance().subscribeVideoStream(
        render.videoRenderViewId,
        remoteStream,
        render.currentRemoteVideoProfileType,
        new DelayedSubscribeCallback(this)
    );
  }

}

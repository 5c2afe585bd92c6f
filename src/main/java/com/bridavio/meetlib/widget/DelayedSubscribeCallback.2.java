/*
 * Receives the result of the subscribe request made by DelayedLoadRemoteStreamTask. On failure it
 * mutes video, forgets the last stream id and posts DelayedOnSubscribeFailureRunnable. On success
 * it clears stats and any local or old remote rendering, then posts
 * DelayedOnSubscribeSuccessRunnable with the captured flags and size.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class DelayedSubscribeCallback implements SubscriptionVideoCallback {

  final DelayedLoadRemoteStreamTask task;

  DelayedSubscribeCallback(DelayedLoadRemoteStreamTask task) {
    this.task = task;
  }

  @Override
  public void onFailure(String msg) {
    task.render.removeVideoBalckScreenRunnable();
    task.render.muteVideo();
    task.render.lastRemoteStreamId = "";
    ThreadPoolUtil.runOnUiThread(new DelayedOnSubscribeFailureRunnable(this, msg));
  }

  @Override
  public void onSuccess(int profile, int loadedStatus, boolean isSubscribed) {
    // The black-screen runnable is added first and removed again on the early-return path below.
    task.render.addVideoBalckScreenRunnable();
    if (task.render.mContext == null || task.render.fullRendererProgress == null) {
      task.render.removeVideoBalckScreenRunnable();
      task.callback.onFailed(1, "控件为空");
      LogUtils.debugInfo(
          "---------------------------------结束loadRemoteStream------------当前流："
              + task.remoteStreamId + "---画布id:" + task.render.videoRenderViewId
              + "--------失败原因：-----》控件为空");
      return;
    }

    task.render.clearStats();
    // Captured here and passed by value, so the UI runnable sees the flag as it was at this point
    // even if isLoadLocalStream changes before the runnable runs.
    final boolean loadedLocalStream = task.render.isLoadLocalStream;
    LogUtils.debugInfo("是否加载了本地的：" + loadedLocalStream);
    if (task.render.isLoadLocalStream) {
      task.render.clearLocalVideoRender();
    }
    if (isSubscribed || task.render.isNeedReloadStream) {
      task.render.clearRemoteVideoRender();
    }

    // profile is passed on as width and loadedStatus as height. The runnable's constructor takes
    // height before width.
    final int width = profile;
    final int height = loadedStatus;

    ThreadPoolUtil.runOnUiThread(
        new DelayedOnSubscribeSuccessRunnable(
            this,
            isSubscribed,
            loadedLocalStream,
            height,
            width
        ));
  }

}

/*
 * Runs on the UI thread after DelayedSubscribeCallback reports a failed subscription. It returns
 * the render to an idle state and passes the failure message on to the caller with code 1.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class DelayedOnSubscribeFailureRunnable implements Runnable {

  final DelayedSubscribeCallback subscribeCallback;

  final String message;

  DelayedOnSubscribeFailureRunnable(DelayedSubscribeCallback subscribeCallback, String message) {
    this.subscribeCallback = subscribeCallback;
    this.message = message;
  }

  @Override
  public void run() {
    // The progress view is shown only if it exists and is not hidden, so a null progress view is
    // skipped rather than dereferenced.
    if (!subscribeCallback.task.render.isHideLoadProgress && subscribeCallback.task.render.fullRendererProgress != null) {
      subscribeCallback.task.render.fullRendererProgress.setVisibility(View.VISIBLE);
    }

    // Clears the original size recorded by an earlier successful load.
    subscribeCallback.task.render.oriHeight = 0;
    subscribeCallback.task.render.oriWidth = 0;
    subscribeCallback.task.render.isApplying = false;
    subscribeCallback.task.callback.onFailed(1, message);
    LogUtils.debugInfo(
        "---------------------------------结束loadRemoteStream------------当前流："
            + subscribeCallback.task.remoteStreamId + "---画布id:" + subscribeCallback.task.render.videoRenderViewId
            + "--------失败原因：-----》" + message
    );
  }

}

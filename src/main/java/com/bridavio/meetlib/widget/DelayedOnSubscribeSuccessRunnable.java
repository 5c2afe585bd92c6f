/*
 * Finishes, on the UI thread, a successful subscription started by DelayedLoadRemoteStreamTask. It
 * checks the views, records the stream id and size, attaches the remote stream to fullRenderer
 * when needed, resizes the view and reports onSuccess. isSubscribed and loadedLocalStream were
 * captured by DelayedSubscribeCallback before posting, while isNeedReloadStream is read live from
 * the render.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class DelayedOnSubscribeSuccessRunnable implements Runnable {

  final DelayedSubscribeCallback subscribeCallback;
  final boolean isSubscribed;
  final boolean loadedLocalStream;
  final int height;
  final int width;

  DelayedOnSubscribeSuccessRunnable(
      DelayedSubscribeCallback subscribeCallback,
      boolean isSubscribed,
      boolean loadedLocalStream,
      int height,
      int width) {
    this.subscribeCallback = subscribeCallback;
    this.isSubscribed = isSubscribed;
    this.loadedLocalStream = loadedLocalStream;
    this.height = height;
    this.width = width;
  }

  @Override
  public void run() {
    // The callback did not test fullRenderer, so it is tested here together with the progress
    // view. On this path isApplying is left for ClearApplyingFlagRunnable to reset.
    if (subscribeCallback.task.render.fullRenderer == null
        || subscribeCallback.task.render.fullRendererProgress == null) {
      subscribeCallback.task.render.removeVideoBalckScreenRunnable();
      subscribeCallback.task.callback.onFailed(1, "控件为空");
      LogUtils.debugInfo(
          "---------------------------------结束loadRemoteStream------------当前流："
              + subscribeCallback.task.remoteStreamId + "---画布id:" + subscribeCallback.task.render.videoRenderViewId
              + "--------失败原因：-----》控件为空");
      return;
    }

    subscribeCallback.task.render.lastRemoteStreamId = subscribeCallback.task.remoteStreamId;
    // The old frame is cleared whenever a stream is about to be attached: after a fresh
    // subscription, after a previous local preview, or when a reload is pending.
    if (isSubscribed || loadedLocalStream || subscribeCallback.task.render.isNeedReloadStream) {
      subscribeCallback.task.render.fullRenderer.clearImage();
    }

    if (!subscribeCallback.task.render.isHideLoadProgress) {
      subscribeCallback.task.render.fullRendererProgress.setVisibility(View.VISIBLE);
    }

    subscribeCallback.task.render.isShowRemoteStreamVideo = true;
    // 并且赋值当前的最新的流
    subscribeCallback.task.render.lastRemoteStreamId = subscribeCallback.task.remoteStreamId;

    subscribeCallback.task.render.oriHeight = height;
    subscribeCallback.task.render.oriWidth = width;
    // Example: with isSubscribed true, isNeedReloadStream true and loadedLocalStream false, the
    // stream is fetched from cache and attached here. The flag then becomes false, so the second
    // attach block is skipped.
    if (isSubscribed) {
      subscribeCallback.task.render.isNeedReloadStream = false;
      LogUtils.debugInfo("订阅了新的连接，赋值");
      // 开始赋值remoteStream
      subscribeCallback.task.render.lastRemoteStream =
          VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(subscribeCallback.task.render.videoRenderViewId);
      // Any exception from attach, including one from a null cached stream, is caught and only
      // printed, so the run still reaches changeViewSize and onSuccess.
      try {
        subscribeCallback.task.render.lastRemoteStream.attach(subscribeCallback.task.render.fullRenderer);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    subscribeCallback.task.render.changeViewSize();

    // Reattaches the existing lastRemoteStream without a cache lookup. For example, isSubscribed
    // false with loadedLocalStream true reattaches it after the callback cleared the local
    // preview.
    if (loadedLocalStream || subscribeCallback.task.render.isNeedReloadStream) {
      LogUtils.debugInfo("加载过本地的，重新attach");
      subscribeCallback.task.render.isNeedReloadStream = false;
      try {
        subscribeCallback.task.render.lastRemoteStream.attach(subscribeCallback.task.render.fullRenderer);
      } catch (Exception e) {
        e.printStackTrace();
        LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
      }
    }

    // 启动视频加载ui
    subscribeCallback.task.render.addVideoLoadingListener();
    LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscribed);
    subscribeCallback.task.render.isApplying = false;
    subscribeCallback.task.callback.onSuccess();
    LogUtils.debugInfo(
        "---------------------------------结束loadRemoteStream------------当前流："
            + subscribeCallback.task.remoteStreamId + "---画布id:" + subscribeCallback.task.render.videoRenderViewId
            + "-------------");
  }

}

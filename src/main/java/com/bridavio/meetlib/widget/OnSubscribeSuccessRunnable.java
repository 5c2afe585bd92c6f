/*
 * Completes, on the UI thread, a successful subscription from LoadRemoteStreamTask. It records the
 * stream id and size on the render. When a new subscription, a previous local preview or a pending
 * reload calls for it, it clears the old frame and attaches the remote stream. It then resizes,
 * starts the loading listener, clears isApplying and calls onSuccess.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

class OnSubscribeSuccessRunnable implements Runnable {

  final SubscribeCallback subscribeCallback;
  final boolean isSubscribed;
  final boolean loadedLocalStream;
  final int height;
  final int width;

  OnSubscribeSuccessRunnable(SubscribeCallback subscribeCallback, boolean isSubscribed,
      boolean loadedLocalStream, int height, int width) {
    this.subscribeCallback = subscribeCallback;
    this.isSubscribed = isSubscribed;
    this.loadedLocalStream = loadedLocalStream;
    this.height = height;
    this.width = width;
  }

  @Override
  public void run() {
    // fullRenderer is first checked here. If either view is missing, the load ends with
    // onFailed(1, ...) before any render state is changed.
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
    if (isSubscribed || loadedLocalStream || subscribeCallback.task.render.isNeedReloadStream) {
      subscribeCallback.task.render.fullRenderer.clearImage();
    }

    if (!subscribeCallback.task.render.isHideLoadProgress) {
      subscribeCallback.task.render.fullRendererProgress.setVisibility(View.VISIBLE);
    }

    subscribeCallback.task.render.isShowRemoteStreamVideo = true;
    //并且赋值当前的最新的流
    subscribeCallback.task.render.lastRemoteStreamId = subscribeCallback.task.remoteStreamId;

    // height and width hold the callback's loadedStatus and profile values respectively.
    subscribeCallback.task.render.oriHeight = height;
    subscribeCallback.task.render.oriWidth = width;
    // A new subscription replaces lastRemoteStream with the cached stream for this render id and
    // consumes a pending reload. The reattach block below then runs only if loadedLocalStream is
    // also true.
    if (isSubscribed) {
      subscribeCallback.task.render.isNeedReloadStream = false;
      LogUtils.debugInfo("订阅了新的连接，赋值");
      //开始赋值remoteStream
      subscribeCallback.task.render.lastRemoteStream = VideoSubscribeUtil.getInstance()
          .getRemoteStreamFromCache(subscribeCallback.task.render.videoRenderViewId);
      // Exceptions from attach, including one from a null cached stream, are printed and
      // swallowed; the load still completes and reports success.
      try {
        subscribeCallback.task.render.lastRemoteStream.attach(subscribeCallback.task.render.fullRenderer);
      } catch (Exception e) {
        e.printStackTrace();

      }
    }

    subscribeCallback.task.render.changeViewSize();
    // Example: with isSubscribed false and loadedLocalStream true, there is no cache lookup, and
    // the lastRemoteStream kept from an earlier load is attached again.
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
    //启动视频加载ui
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

/*
 * Receives the subscription result for one LoadRemoteStreamTask. On success it checks the render's
 * context and progress view, clears stats and old local or remote renderer content as needed, then
 * posts a SuccessRunnable with the size and flags to the UI thread. On failure it mutes video,
 * resets the last stream id and posts a FailureRunnable. Both runnables reach the render and the
 * listener through loadTask.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class SubscribeCallback implements SubscriptionVideoCallback{
    final LoadRemoteStreamTask loadTask;
            SubscribeCallback(LoadRemoteStreamTask task){
                loadTask = task;
            }
            @Override
            public void updateVideoSize(int width, int height) {
                SubscriptionVideoCallback.super.updateVideoSize(width, height);
            }

            @Override
            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                // The black-screen runnable is added before the checks; the else branch removes it
                // again when the views are missing.
                loadTask.render.addVideoBalckScreenRunnable();
                if ((loadTask.render.mContext != null && loadTask.render.fullRendererProgress != null)) {
                    loadTask.render.clearStats();
                    // The local-stream flag is captured here and passed to SuccessRunnable, which
                    // uses it to decide whether to clear the image and reattach the remote stream.
                    boolean isLocalStreamLoaded = loadTask.render.isLoadLocalStream;
                    LogUtils.debugInfo("是否加载了本地的：" + isLocalStreamLoaded);
                    if (loadTask.render.isLoadLocalStream) {
                        loadTask.render.clearLocalVideoRender();
                    }
                    // Old remote content is cleared only for a fresh subscription or a pending
                    // reload; otherwise the existing attachment stays.
                    if (isSubscript||loadTask.render.isNeedReloadStream) {
                        loadTask.render.clearRemoteVideoRender();
                    }
                    ThreadPoolUtil.runOnUiThread(new SuccessRunnable(this,isSubscript,isLocalStreamLoaded,width,height));
                } else {
                    try {
                        loadTask.render.removeVideoBalckScreenRunnable();
                        loadTask.meetActionCallBack.onFailed(1, "控件为空");
                        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + loadTask.remoteStream.id() + "---画布id:" + loadTask.render.videoRenderViewId + "--------失败原因：-----》控件为空");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(final String message) {
                // These render cleanups run on the calling thread; only the progress view and
                // listener work in FailureRunnable is posted to the UI thread.
                loadTask.render.removeVideoBalckScreenRunnable();
                loadTask.render.muteVideo();
                loadTask.render.lastRemoteStreamId = "";
                ThreadPoolUtil.runOnUiThread(new FailureRunnable(this,message));
            }
        }

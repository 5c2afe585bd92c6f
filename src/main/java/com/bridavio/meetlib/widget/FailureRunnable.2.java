/*
 * Runs on the UI thread after a failed subscription, posted by SubscribeCallback.onFailure. It
 * resets the render's stored original size and its applying flag, then reports error code 1 with
 * the failure message to the task's MeetActionCallBack.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class FailureRunnable implements Runnable{
    final String msg;
    final SubscribeCallback callback;
    FailureRunnable(SubscribeCallback callback,String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        try {
            // The progress view is shown only when the render does not hide load progress and the
            // view exists.
            if (!callback.loadTask.render.isHideLoadProgress&&callback.loadTask.render.fullRendererProgress!=null) {
                callback.loadTask.render.fullRendererProgress.setVisibility(View.VISIBLE);
            }
            callback.loadTask.render.oriHeight = 0;
            callback.loadTask.render.oriWidth = 0;
            callback.loadTask.render.isApplying = false;
            callback.loadTask.meetActionCallBack.onFailed(1, msg);
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + callback.loadTask.remoteStream.id() + "---画布id:" + callback.loadTask.render.videoRenderViewId + "--------失败原因：-----》" + msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

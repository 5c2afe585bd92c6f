/*
 * Finishes a failed plain subscribe: it shows the loading indicator unless it is hidden, zeroes
 * the stored frame size, clears isApplying and passes the message to the caller with code 1.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class SubscribeFailureRunnable implements Runnable{
    final SubscribeCallback callback;
    final String msg;
    SubscribeFailureRunnable(SubscribeCallback callback, String msg){
        this.callback = callback;
        this.msg = msg;
    }
    @Override
    public void run() {
        if (!callback.task.renderer.isHideLoadProgress) {
            if (callback.task.renderer.fullRendererProgress != null) {
                callback.task.renderer.fullRendererProgress.setVisibility(View.VISIBLE);
            }
        }
        // Zero size records that no remote frame size is known once the subscribe has failed.
        callback.task.renderer.oriHeight = 0;//订阅失败，高度置为0
        callback.task.renderer.oriWidth = 0;//订阅失败，宽度置为0
        // Cleared before onFailed so a retry started from that callback sees the renderer as free.
        callback.task.renderer.isApplying = false;
        callback.task.meetActionCallBack.onFailed(1, msg);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流："+ callback.task.remoteStreamId + "---画布id:"+ callback.task.renderer.videoRenderViewId+"--------失败原因：-----》"+msg);
    }
}

/*
 * Receives the subscription result for a LoadRemoteStreamByIdRunnable and routes it. On failure it
 * mutes video, clears the last stream id and queues ByIdFailureRunnable. On success it clears
 * stats and old renders, then queues ByIdSuccessRunnable.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class SubscribeCallbackById implements SubscriptionVideoCallback{
    LoadRemoteStreamByIdRunnable loader;

    SubscribeCallbackById(LoadRemoteStreamByIdRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(String error) {
        loader.renderer.removeVideoBalckScreenRunnable();
        loader.renderer.muteVideo();
        loader.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.execute(new ByIdFailureRunnable(this,error));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscribed) {
        loader.renderer.addVideoBalckScreenRunnable();
        // The context and the progress view must both exist; if not, the black-screen runnable
        // just added is removed and the load fails with code 1.
        if(loader.renderer.mContext != null && loader.renderer.fullRendererProgress != null){
                loader.renderer.clearStats();
                // This is read before clearLocalVideoRender, so the runnable gets the flag as it
                // was when the result arrived.
                boolean isLoaded = loader.renderer.isLoadLocalStream;
                LogUtils.debugInfo("是否加载了本地的：" + isLoaded);
                if (loader.renderer.isLoadLocalStream) {
                    loader.renderer.clearLocalVideoRender();
                }
                if (isSubscribed || loader.renderer.isNeedReloadStream) {
                    loader.renderer.clearRemoteVideoRender();
                }
                // The constructor takes height before width, so the arguments appear in that order
                // to match.
                ThreadPoolUtil.execute(new ByIdSuccessRunnable(this,isSubscribed,isLoaded,height,width));
        }else {
            loader.renderer.removeVideoBalckScreenRunnable();
            loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("-----------------" + loader.index + "----------------结束loadRemoteStream------------当前流：" + loader.remoteStreamId + "---画布id:" + loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
        }
    }
}

/*
 * Receives the subscription result for a LoadRemoteStreamWithTypeRunnable and routes it in the
 * same way as the by-id callback. Failure mutes video, clears the last stream id and queues
 * WithTypeFailureRunnable. Success clears stats and old renders and queues
 * WithTypeSuccessRunnable.
 */
package com.bridavio.meetlib.widget;

import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

class SubscribeCallbackWithType implements SubscriptionVideoCallback{
    LoadRemoteStreamWithTypeRunnable loader;

    SubscribeCallbackWithType(LoadRemoteStreamWithTypeRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(String error) {
        loader.renderer.removeVideoBalckScreenRunnable();
        loader.renderer.muteVideo();
        loader.renderer.lastRemoteStreamId = "";
        ThreadPoolUtil.execute(new WithTypeFailureRunnable(this,error));
    }

    @Override
    public void onSuccess(int width, int height, boolean isSubscribed) {
        loader.renderer.addVideoBalckScreenRunnable();
        // Both the context and the progress view are needed; otherwise the black-screen runnable
        // added above is taken off again and the load reports code 1.
        if(loader.renderer.mContext != null && loader.renderer.fullRendererProgress != null){
                loader.renderer.clearStats();
                // This is captured before clearLocalVideoRender runs, so the runnable receives the
                // value from the moment the result arrived.
                boolean isLoaded = loader.renderer.isLoadLocalStream;
                LogUtils.debugInfo("是否加载了本地的：" + isLoaded);
                if (loader.renderer.isLoadLocalStream) {
                    loader.renderer.clearLocalVideoRender();
                }
                if (isSubscribed || loader.renderer.isNeedReloadStream) {
                    loader.renderer.clearRemoteVideoRender();
                }
                // The runnable's constructor orders height before width, which is why these two
                // arguments come in that order.
                ThreadPoolUtil.execute(new WithTypeSuccessRunnable(this,isSubscribed,isLoaded,height,width));
        }else {
            loader.renderer.removeVideoBalckScreenRunnable();
            loader.meetActionCallBack.onFailed(1, "控件为空");
            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + loader.remoteStreamId + "---画布id:" + loader.renderer.videoRenderViewId + "--------失败原因：-----》控件为空");
        }
    }
}

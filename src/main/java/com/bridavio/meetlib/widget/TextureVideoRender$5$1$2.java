/*
 * Handles a failed profile-specific subscription on the UI thread. It resets the shared
 * TextureVideoRender's size and isApplying and forwards the message to the MeetActionCallBack with
 * code 1.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$5$1$2 implements Runnable {
    final TextureVideoRender$5$1 callback;
    final String msg;

    TextureVideoRender$5$1$2(TextureVideoRender$5$1 callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        // The progress view is shown only when it exists and isHideLoadProgress is false. oriWidth
        // and oriHeight go back to 0, so no size from an earlier stream remains.
        if (!this.callback.parent.render.isHideLoadProgress && this.callback.parent.render.fullRendererProgress != null) {
            this.callback.parent.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        this.callback.parent.render.oriHeight = 0;
        this.callback.parent.render.oriWidth = 0;
        this.callback.parent.render.isApplying = false;
        this.callback.parent.meetActionCallBack.onFailed(1, msg);
        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "--------失败原因：-----》" + this.msg);
    }
}

/*
 * Runs on the UI thread after TextureVideoRender$4$1 reports a failed subscription. It resets the
 * shared render state and passes the failure message to the MeetActionCallBack with code 1.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.meetlib.util.LogUtils;

class TextureVideoRender$4$1$2 implements Runnable {
    final TextureVideoRender$4$1 callback;
    final String msg;

    TextureVideoRender$4$1$2(TextureVideoRender$4$1 callback, String msg) {
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (!this.callback.parent.render.isHideLoadProgress && this.callback.parent.render.fullRendererProgress != null) {
            this.callback.parent.render.fullRendererProgress.setVisibility(View.VISIBLE);
        }
        // Setting oriWidth and oriHeight to 0 drops the size of any earlier stream. The progress
        // view stays shown unless isHideLoadProgress is set.
        this.callback.parent.render.oriHeight = 0;
        this.callback.parent.render.oriWidth = 0;
        this.callback.parent.render.isApplying = false;
        this.callback.parent.meetActionCallBack.onFailed(1, msg);
        LogUtils.debugInfo("----------------" + this.callback.parent.index + "-----------------结束loadRemoteStream------------当前流：" + this.callback.parent.remoteStreamId + "---画布id:" + this.callback.parent.render.videoRenderViewId + "--------失败原因：-----》" + this.msg);
    }
}

/*
 * Shows one remote stream in a VideoRender. It marks the render as applying, asks
 * VideoSubscribeUtil to subscribe the stream for the render's view id at the requested profile
 * type, and reports the outcome through MeetActionCallBack. On failure the subscription callback
 * resets the render's stream and size state. On success it clears the previous local or remote
 * rendering, then runs a ThreadPoolUtil task that stores the new size and stream id, attaches the
 * cached remote stream to fullRenderer when needed, and reports success. The flags isApplying,
 * isShowRemoteStreamVideo and isNeedReloadStream live on the render and are shared with its other
 * code, so their order of change here matters.
 */
package com.bridavio.meetlib.widget;

import android.view.View;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;

import app.task.core.ThreadPoolUtil;

/**
 * Runnable that carries one load request, so the whole load sequence runs wherever the task is
 * executed.
 */
class LoadRemoteStreamTask implements Runnable {
    final VideoRender videoRender;
    final RemoteStream remoteStream;
    /**
     * May be null: the start log then leaves out the height, and the value is still stored on the
     * render and passed to the subscription.
     */
    final VideoContants.RemoteVideoProfileType tempType;
    final MeetActionCallBack meetActionCallBack;

    LoadRemoteStreamTask(VideoRender videoRender, RemoteStream remoteStream, VideoContants.RemoteVideoProfileType tempType, MeetActionCallBack meetActionCallBack) {
        this.videoRender = videoRender;
        this.remoteStream = remoteStream;
        this.tempType = tempType;
        this.meetActionCallBack = meetActionCallBack;
    }

    @Override
    public void run() {

        /***日志***/
        try {
            LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "-------------" + (tempType != null ? "当前指定的分辨率：" + tempType.height : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置正在申请中
        videoRender.isApplying = true;
        // Stays false until the success task sets it true after the new stream's size and id are
        // stored.
        videoRender.isShowRemoteStreamVideo = false;
        // Without a renderer or a stream, nothing can be subscribed: the black-screen runnable is
        // cancelled, isApplying is cleared and failure code 1 is reported.
        if (videoRender.fullRenderer == null || remoteStream == null) {
            try {
                videoRender.removeVideoBalckScreenRunnable();
                videoRender.isApplying = false;
                meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
                LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "-------------");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Recorded before subscribing, so the render knows which profile it asked for; the failure
        // path does not reset it.
        videoRender.currentRemoteVideoProfileType = tempType;
        VideoSubscribeUtil.getInstance().subscribeVideoStream(videoRender.videoRenderViewId, remoteStream, tempType, new SubscriptionVideoCallback() {
            @Override
            public void onFailure(final String msg) {
                videoRender.removeVideoBalckScreenRunnable();
                videoRender.muteVideo();

                // Emptied so the render does not keep the id of a stream that never subscribed.
                videoRender.lastRemoteStreamId = "";
                // The remaining UI reset and the failure report run as a ThreadPoolUtil task,
                // after the black-screen runnable is removed and video is muted.
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!videoRender.isHideLoadProgress && videoRender.fullRendererProgress != null) {
                                videoRender.fullRendererProgress.setVisibility(View.VISIBLE);
                            }
                            // A zero width and height mean no source size is known for this
                            // render.
                            videoRender.oriHeight = 0;
                            videoRender.oriWidth = 0;
                            videoRender.isApplying = false;
                            meetActionCallBack.onFailed(1, msg);
                            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "--------失败原因：-----》" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(int width, int height, final boolean isSubscript) {
                        //设置播放视频黑屏的速十
                videoRender.addVideoBalckScreenRunnable();

                if (videoRender.mContext == null || videoRender.fullRendererProgress == null) {
                    try {
                        videoRender.removeVideoBalckScreenRunnable();
                        videoRender.isApplying = false;
                        meetActionCallBack.onFailed(1, "控件为空");
                        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "--------失败原因：-----》" + "控件为空");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                videoRender.clearStats();
                // Read before clearLocalVideoRender runs, so the pooled task still knows that a
                // local stream was showing, whatever the render holds by then.
                final boolean finalIsLoadLocalStream = videoRender.isLoadLocalStream;
                LogUtils.debugInfo("是否加载了本地的：" + finalIsLoadLocalStream);
                if (videoRender.isLoadLocalStream) {
                    videoRender.clearLocalVideoRender();
                }
                // The old remote rendering is cleared only when this is a new subscription or a
                // reload was requested; otherwise the current attachment stays.
                if (isSubscript || videoRender.isNeedReloadStream) {
                    videoRender.clearRemoteVideoRender();
                }
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again inside the task because the render's views may have
                            // been released between the callback and this run.
                            if (videoRender.fullRenderer == null || videoRender.fullRendererProgress == null || remoteStream == null) {
                                videoRender.removeVideoBalckScreenRunnable();
                                videoRender.isApplying = false;
                                meetActionCallBack.onFailed(1, "控件为空");
                                LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "--------失败原因：-----》" + "控件为空");
                                return;
                            }
                            videoRender.lastRemoteStreamId = remoteStream.id();
                            // Clears the surface whenever its content changes source. Example:
                            // isSubscript false and a local stream had been shown, so the image is
                            // cleared here and the stream is attached again below.
                            if ((isSubscript || finalIsLoadLocalStream || videoRender.isNeedReloadStream)) {
                                videoRender.fullRenderer.clearImage();
                            }
                            if (!videoRender.isHideLoadProgress) {
                                videoRender.fullRendererProgress.setVisibility(View.VISIBLE);
                            }
                            videoRender.isShowRemoteStreamVideo = true;
                            videoRender.lastRemoteStreamId = remoteStream.id();
                            // Stored before changeViewSize runs, since that step follows them, so
                            // resizing uses the new stream's dimensions.
                            videoRender.oriWidth = width;
                            videoRender.oriHeight = height;
                            // For a new subscription, the stream object is fetched from
                            // VideoSubscribeUtil's cache by view id and attached. The reload flag
                            // is cleared first, so the next block runs only if a local stream had
                            // been loaded.
                            if (isSubscript) {
                                videoRender.isNeedReloadStream = false;
                                LogUtils.debugInfo("订阅了新的连接，赋值");
                                //几个判断完以后，说明是可行的流了
                                videoRender.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRender.videoRenderViewId);
                                try {
                                    videoRender.lastRemoteStream.attach(videoRender.fullRenderer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            videoRender.changeViewSize();
                            //加载过本地的
                            if (finalIsLoadLocalStream || videoRender.isNeedReloadStream) {
                                LogUtils.debugInfo("加载过本地的，重新attach");
                                videoRender.isNeedReloadStream = false;
                                try {
                                    videoRender.lastRemoteStream.attach(videoRender.fullRenderer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
                                }
                            }
                            // Loading listener is added only after the stream is attached and
                            // sized.
                            videoRender.addVideoLoadingListener();
                            LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscript);
                            // Cleared just before onSuccess, so code reacting to success sees the
                            // render as no longer applying.
                            videoRender.isApplying = false;
                            meetActionCallBack.onSuccess();
                            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() + "---画布id:" + videoRender.videoRenderViewId + "-------------");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}

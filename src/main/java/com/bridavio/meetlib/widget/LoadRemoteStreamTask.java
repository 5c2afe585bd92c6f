/*
 * Moves a KtyVideoRender onto a remote stream. It marks the render as applying, records the
 * requested profile, and subscribes through VideoSubscribeUtil, keyed by the view id. On success
 * it clears the old local or remote rendering where needed. It then switches to the thread pool to
 * store the stream id and size, attach the stream to fullRenderer and report onSuccess. Each
 * failure branch clears isApplying and the black-screen runnable or resets the size before calling
 * onFailed. The task reads and writes many render fields directly, so it relies on those fields'
 * state at the moment each callback runs.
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

class LoadRemoteStreamTask implements Runnable {
    final RemoteStream remoteStream;
    /**
     * May be null; the opening log line checks for this before reading its height.
     */
    final VideoContants.RemoteVideoProfileType tempType;
    final MeetActionCallBack meetActionCallBack;
    final KtyVideoRender render;

    LoadRemoteStreamTask(KtyVideoRender kr, RemoteStream tempRemoteStream, VideoContants.RemoteVideoProfileType type, MeetActionCallBack callBack) {
        render = kr;
        remoteStream = tempRemoteStream;
        tempType = type;
        meetActionCallBack = callBack;
    }

    @Override
    public void run() {
        try {
            LogUtils.debugInfo("---------------------------------开始loadRemoteStream------------当前流：" + remoteStream.id() +
                    "---画布id:" + render.videoRenderViewId + "-------------" + (tempType != null ? ("当前指定的分辨率：" + tempType.height) : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isApplying stays true until a success or failure branch clears it.
        render.isApplying = true;
        // Stays false until the success path on the pool thread sets it, so a failed load leaves
        // it false.
        render.isShowRemoteStreamVideo = false;
        // A null stream or a missing fullRenderer skips the subscription and goes straight to the
        // final else branch.
        if (render.fullRenderer != null && remoteStream != null) {
            // Stored before the subscription result is known, so it still holds the requested
            // profile after a failure.
            render.currentRemoteVideoProfileType = tempType;
            // When isSubscript is true, the success path fetches the stream for this view id from
            // VideoSubscribeUtil's cache and attaches it.
            VideoSubscribeUtil.getInstance().subscribeVideoStream(render.videoRenderViewId, remoteStream, tempType, new SubscriptionVideoCallback() {
                @Override
                public void onSuccess(final int width, final int height, final boolean isSubscript) {
                    // Added on success; every failure branch calls removeVideoBalckScreenRunnable
                    // instead.
                    render.addVideoBalckScreenRunnable();
                    if (render.mContext != null && render.fullRendererProgress != null) {
                        render.clearStats();
                        // Captured before clearLocalVideoRender runs. The pool task uses this
                        // value to decide whether to clear the image and reattach.
                        boolean isLoadLocalStreamed = render.isLoadLocalStream;
                        LogUtils.debugInfo("是否加载了本地的：" + isLoadLocalStreamed);
                        if (render.isLoadLocalStream) {
                            render.clearLocalVideoRender();
                        }
                        if (isSubscript || render.isNeedReloadStream) {
                            render.clearRemoteVideoRender();
                        }
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Set just before the callback is invoked, so an exception thrown
                                // afterwards by the callback or the log does not trigger a second
                                // report.
                                boolean delivered = false;
                                try {
                                    // The fields are checked again on the pool thread because they
                                    // may have changed since the subscription callback ran.
                                    if (render.fullRenderer != null && render.fullRendererProgress != null && remoteStream != null) {
                                        render.lastRemoteStreamId = remoteStream.id();
                                        // For example, with isSubscript false, isLoadLocalStreamed
                                        // false and isNeedReloadStream false, the current image is
                                        // kept and only the size and listeners are refreshed.
                                        if (isSubscript || isLoadLocalStreamed || render.isNeedReloadStream) {
                                            render.fullRenderer.clearImage();
                                        }
                                        if (!render.isHideLoadProgress) {
                                            render.fullRendererProgress.setVisibility(View.VISIBLE);
                                        }
                                        render.isShowRemoteStreamVideo = true;
                                        render.lastRemoteStreamId = remoteStream.id();
                                        render.oriHeight = height;
                                        render.oriWidth = width;
                                        // A new subscription replaces lastRemoteStream with the
                                        // cached stream for this view and clears the reload flag
                                        // before attaching.
                                        if (isSubscript) {
                                            render.isNeedReloadStream = false;
                                            LogUtils.debugInfo("订阅了新的连接，赋值");
                                            // The attach is wrapped in its own try, so a failure
                                            // is only printed and the load still reports success.
                                            render.lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(render.videoRenderViewId);
                                            try {
                                                render.lastRemoteStream.attach(render.fullRenderer);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Called only after the new oriWidth and oriHeight have
                                        // been stored.
                                        render.changeViewSize();
                                        // Reattaches lastRemoteStream when a local stream had been
                                        // shown on this render or a reload was flagged.
                                        if (isLoadLocalStreamed || render.isNeedReloadStream) {
                                            LogUtils.debugInfo("加载过本地的，重新attach");
                                            render.isNeedReloadStream = false;
                                            try {
                                                render.lastRemoteStream.attach(render.fullRenderer);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                LogUtils.debugInfo("attach渲染远程刘失败：" + e.getMessage());
                                            }
                                        }

                                        render.addVideoLoadingListener();
                                        LogUtils.debugInfo("loadRemoteStream2 是否需要重新订阅:" + isSubscript);
                                        // Cleared before onSuccess, so a callback that starts
                                        // another load finds the render no longer applying.
                                        render.isApplying = false;
                                        delivered = true;
                                        meetActionCallBack.onSuccess();
                                        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() +
                                                "---画布id:" + render.videoRenderViewId + "-------------");
                                    } else {
                                        // This branch is reached when the renderer, the progress
                                        // view or the stream became null before the pool task ran.
                                        render.removeVideoBalckScreenRunnable();
                                        render.isApplying = false;
                                        delivered = true;
                                        meetActionCallBack.onFailed(1, "控件为空");
                                        LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() +
                                                "---画布id:" + render.videoRenderViewId + "--------失败原因：-----》控件为空");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Reports the failure only if no callback was invoked yet; the
                                    // exception message may be null, and String.valueOf turns it
                                    // into text.
                                    if (!delivered) {
                                        render.isApplying = false;
                                        meetActionCallBack.onFailed(1, String.valueOf(e.getMessage()));
                                    }
                                }
                            }
                        });
                    } else {
                        try {
                            render.removeVideoBalckScreenRunnable();
                            render.isApplying = false;
                            meetActionCallBack.onFailed(1, "控件为空");
                            LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() +
                                    "---画布id:" + render.videoRenderViewId + "--------失败原因：-----》控件为空");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(final String msg) {
                    // The failure is handled in two stages: the black-screen runnable, mute and
                    // stream id are cleared on the callback's thread, and the rest on the pool
                    // thread.
                    render.removeVideoBalckScreenRunnable();
                    render.muteVideo();
                    render.lastRemoteStreamId = "";
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!render.isHideLoadProgress && render.fullRendererProgress != null) {
                                    render.fullRendererProgress.setVisibility(View.VISIBLE);
                                }
                                // A size of zero marks that no remote video size is known.
                                render.oriHeight = 0;
                                render.oriWidth = 0;
                                render.isApplying = false;
                                meetActionCallBack.onFailed(1, msg);
                                LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() +
                                        "---画布id:" + render.videoRenderViewId + "--------失败原因：-----》" + msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            // Reached without subscribing, so only the black-screen runnable and isApplying need
            // undoing.
            try {
                render.removeVideoBalckScreenRunnable();
                render.isApplying = false;
                meetActionCallBack.onFailed(1, "流为空或者videoRender控件为空");
                LogUtils.debugInfo("---------------------------------结束loadRemoteStream------------当前流：" + remoteStream.id() +
                        "---画布id:" + render.videoRenderViewId + "-------------");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

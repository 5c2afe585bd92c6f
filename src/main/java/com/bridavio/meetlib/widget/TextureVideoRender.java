/*
 * Shows one video stream in a WebRTC texture renderer: either the local camera stream or one
 * subscribed remote stream, with an optional loading spinner, a pinch-zoom layer and a debug-stats
 * overlay. Each instance gets a random view id and registers itself with VideoSubscribeUtil, which
 * keys subscriptions, mute state and render caches by that id. A remote load passes a chain of
 * guard checks and then subscribes on a background thread while a 10 s black-screen watchdog runs.
 * The first rendered frame cancels the watchdog. If the watchdog fires instead, the view
 * unsubscribes and resubscribes, and a 5 s timer clears the recovery flag. Fields are written from
 * background, timer and UI threads, and release() nulls the renderer, which later calls check
 * before acting.
 */
package com.bridavio.meetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.PeerConnectionChannel;
import com.bridavio.base.Stream;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.OnScaleListener;
import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.callback.VideoLoadListener;
import com.bridavio.meetlib.callback.VideoRenderOnClickListener;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.constans.VideoScalingType;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.SubscribePeerConnectCacheBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.operator.ConferenceOperation;
import com.bridavio.meetlib.operator.ContextInitializationUtil;
import com.bridavio.meetlib.operator.MineAudioVideoUtil;
import com.bridavio.meetlib.operator.RemoteStreamUtil;
import com.bridavio.meetlib.operator.SubscrbeStats;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.PeerConnectStatusUtil;
import com.bridavio.meetlib.widget.zoom.GestureViewBinder;

import app.task.core.ThreadPoolUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;
import org.webrtc.EglRenderer;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.TextureViewRenderer;

/**
 * 显示视频流的控件
 */
public class TextureVideoRender extends BaseVideoRender {

    /**
     * 错误：音频流
     */
    private static final int ERROR_STREAM_AUDIO = 1;

    //本地视频流
    private KtyLocalStream lastLocalStream;

    /**
     * Remote stream currently attached to the renderer. It is set by changeRemoteVideo and
     * loadCacheVideo and read by hasVideo and the clear and dispose paths. It is nulled when
     * switching to local video and on release; the loadRemoteStream variants record only its id.
     */
    RemoteStream lastRemoteStream;

    /**
     * Renderer that draws whatever this view shows. A null value means initView failed or
     * release() has run, and many methods then do nothing.
     */
    TextureViewRenderer fullRenderer;

    /**
     * Spinner over the video. It is shown while a stream loads unless isHideLoadProgress is set,
     * and hidden by a rendered frame or by the first successful subscription.
     */
    ProgressBar fullRendererProgress;

    /**
     * Container the zoom helper works on; it is only bound when zoom is enabled.
     */
    private FrameLayout gestureView;
    /**
     * Pinch and drag helper created by setZoom(true). It stays null until zoom is first enabled,
     * so setOnScaleListener and dealTouch do nothing before that.
     */
    private GestureViewBinder gestureViewBinder;

    /**
     * Scrollable overlay that receives the periodic stats text while the debug view is on.
     */
    private TextView videoStatusTextView;

    /**
     * Inflation context. It is nulled on release, and the frame listener treats null as a released
     * view.
     */
    Context mContext;
    /**
     * Mirror flag from the layout attribute, applied to the renderer once during initView.
     */
    private  boolean isMirror = false;
    /**
     * When true, the loading spinner stays hidden; loadLocalStream checks it before showing the
     * spinner.
     */
    boolean isHideLoadProgress = false;
    //是否需要融合屏幕
    private boolean isNeedMixScreen = true;

    //是否需要变动大小
    private boolean isZoom = false;

    /**
     * Read from the layout attribute and passed to setZOrderMediaOverlay during initView.
     */
    private boolean isZOrderMediaOverlay = false;

    //视频流ID
    String lastRemoteStreamId;

    /**
     * Reset to 0 whenever the watchdog is cancelled through removeVideoBalckScreenRunnable, but
     * kept by the NotClearCount variant.
     */
    private int dealProgressErrorCount;

    /**
     * Per-instance key, filled with a random UUID in the constructor, used for every
     * VideoSubscribeUtil call here that takes a view id.
     */
    String videoRenderViewId = "";

    //是否正在加载视频中
    boolean isApplying;

    //是否需要重新加载视频流
    boolean isNeedReloadStream;

    /**
     * Larger side of the first subscribed video's size, whatever its orientation; zeroed when the
     * remote video is cleared.
     */
    int oriWidth;

    /**
     * Smaller side of that size, zeroed together with oriWidth.
     */
    int oriHeight;

    //视频宽高比，第一次订阅成功时计算
    int aspectRatio;

    //是否有加载过本地视频流
    boolean isLoadLocalStream;

    //当前小视频显示用户拥有的类型
    VideoContants.RemoteVideoProfileType currentRemoteVideoProfileType;

    /**
     * True while an unsubscribe-and-resubscribe recovery runs, and the normal load methods refuse
     * to start during that time. It is cleared by the recovery callbacks, or by
     * onReleaseBlackTagRunnable after 5 s.
     */
    private boolean isDealProgressErroring;

    /**
     * Timer for the debug stats poller. At most one is kept: startGetVideoLog replaces it and
     * stopGetVideoLog cancels it.
     */
    private Timer timer;

    /**
     * Stats accumulator behind the public getStats, created on first use and reset by clearStats
     * before each new subscription.
     */
    private  SubscrbeStats subscrbeStats;
    /**
     * Separate accumulator for the debug overlay, so its 2-second polling does not share state
     * with getStats callers. clearStats does not reset it.
     */
    private SubscrbeStats debugStats;

    /**
     * 是否显示远端的视频流
     */
    boolean isShowRemoteStreamVideo;

    /**
     * Receives showVideoSuccess on the UI thread after the renderer reports a frame.
     */
    private VideoLoadListener videoLoadListener;

    /**
     * Click listener handed to GestureViewBinder at the moment setZoom(true) binds. The setter
     * only stores it, so it reaches a binder only through a later setZoom(true).
     */
    private  VideoRenderOnClickListener videoRenderOnClickListener;

    /**
     * 是否在开启的监听
     */
    private boolean isAddVideoBalckScreenRunnable;

    /**
     * 是否有设置清除标记中
     */
    private boolean isHaveBlackTaging;

    /**
     * Code-only constructor. It passes no attributes, so every styled flag keeps its field
     * default.
     */
    public TextureVideoRender(Context context) {
        this(context,null);
    }

    public TextureVideoRender(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Chains to the four-argument constructor with defStyleRes 0.
     */
    public TextureVideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs,defStyleAttr, 0);
    }

    /**
     * Assigns the view id before initView so that the registration done in initView already
     * carries it. The attributes are read first because initView applies the zoom, mirror, overlay
     * and spinner flags from these fields.
     */
    public TextureVideoRender(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,defStyleAttr, defStyleRes);
        videoRenderViewId = UUID.randomUUID().toString();
        this.mContext = context;
        if (attrs != null) {
            // Reads the Kty_VideoRender attributes. Each flag falls back to the same default as
            // its field initializer when it is absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Kty_VideoRender);
            isMirror = typedArray.getBoolean(R.styleable.Kty_VideoRender_mirror,false);
            isZoom = typedArray.getBoolean(R.styleable.Kty_VideoRender_zoom,false);
            isNeedMixScreen = typedArray.getBoolean(R.styleable.Kty_VideoRender_isNeedMixScreen,true);
            isZOrderMediaOverlay = typedArray.getBoolean(R.styleable.Kty_VideoRender_zordermediaoverlay,false);
            isHideLoadProgress = typedArray.getBoolean(R.styleable.Kty_VideoRender_isHideLoadProgress,false);
            // Returns the TypedArray to the framework pool, so it must come after the last read.
            typedArray.recycle();
        }
        initView();
    }


    /**
     * 添加视频加载的监听
     */
    final void addVideoLoadingListener() {
        // Does nothing once released. The listener is registered with scale 0.0f; only the
        // callback itself is used, and its bitmap is ignored.
        if (fullRenderer != null) {
            fullRenderer.addFrameListener(fullFrameListener,0.0f);
        }
    }

    /**
     * Called by the renderer with a drawn frame. That frame is the proof of success that ends the
     * black-screen watchdog and hides the spinner for both local and remote loads.
     */
    private EglRenderer.FrameListener fullFrameListener = new EglRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap) {
            //当返回后，移除掉监听器
            removeVideoBalckScreenRunnable();

            // release() nulls mContext and fullRendererProgress, so a frame that lands after
            // release stops here.
            if (mContext == null || fullRendererProgress ==null) {
                return;
            }

            // View changes and the listener call are posted to the UI thread. The second null
            // check covers a release that happens between posting and running.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fullRendererProgress != null) {
                        fullRendererProgress.setVisibility(View.GONE);
                    }
                    if (videoLoadListener != null) {
                        videoLoadListener.showVideoSuccess();
                    }
                }
            });
        }
    };

    private void initView() {
        LogUtils.debugInfo("创建了一个videoRender："+videoRenderViewId);
        try {
            // Inflates into this view itself, so the children looked up below are descendants of
            // this layout.
            LayoutInflater.from(mContext).inflate(R.layout.kty_texture_view_video_render, this);
            gestureView = findViewById(R.id.gestureView);
            fullRenderer = findViewById(R.id.full_renderer);
            fullRendererProgress = findViewById(R.id.full_renderer_progress);
            videoStatusTextView = findViewById(R.id.video_status_text_view);
            // Lets the multi-line stats text scroll inside its box.
            videoStatusTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Without a shared root EGL context the renderer is not initialized; the rest of the
            // view is still set up.
            if (ContextInitializationUtil.getRootEglBaseContext() != null) {
                fullRenderer.init(ContextInitializationUtil.getRootEglBaseContext(), null);
                // Default scaling is aspect-fit, the same value setVideoScalingType falls back to.
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }

            // Applies the attribute flags now that the children exist. setZoom, setMirror and
            // hideLoadProgress each check their views for null.
            setZoom(isZoom);
            setMirror(isMirror);
            setZOrderMediaOverlay(isZOrderMediaOverlay);
            hideLoadProgress(isHideLoadProgress);
            // Registers this view with VideoSubscribeUtil. disposeVideo calls removeVideoRenderer
            // with the view id on teardown when a remote stream is held.
            VideoSubscribeUtil.getInstance().addVideoRender(this);
        } catch (Exception e) {
            // Any inflation or lookup failure is only printed. Fields left null then make the
            // guarded methods do nothing.
            e.printStackTrace();
        }
    }

    public void setZOrderMediaOverlay(boolean isZOrderMediaOverlay) {
    }


    /**
     * 开始获取视频的debug日志
     */
    private void startGetVideoLog() {
        // Replacing the timer cancels any previous poller, so two never write the overlay at once.
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        // First poll after 1000 ms, then one every 2000 ms on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getDebugStats(2, new MeetCallBack<VideoStats>() {
                    @Override
                    public void onSuccess(final VideoStats data) {
                        // getStats may call back on any thread, so the text is set on the UI
                        // thread.
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (videoStatusTextView != null && data!= null) {
                                        // Builds three lines: resolution and codec; frame rate and
                                        // bitrate; then round-trip time in ms, loss percentage and
                                        // jitter in ms.
                                        String content = "分辨率：" + data.getResolution() + "    编码：" + data.getVideoCodec() + "\n";
                                        content += "帧率：" + data.getFrameRate() + "     码率：" + data.getBitrate() + "\n";
                                        content += "循环时间：" + data.getRoundTripTime() + "ms     丢包率：" + data.getPackeLossRate() + "%"
                                                +"      抖动：" + data.getJitter()+"ms" +"\n";
                                        videoStatusTextView.setText(content);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        });
                    }

                    // A failed poll leaves the previous text in place until the next tick.
                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }
        }, 1000, 2000);
    }

    /**
     * 获取视频的状态
     *
     * @param updateTime
     * @param meetCallBack
     */
    private void getDebugStats(final int updateTime, final MeetCallBack<VideoStats> meetCallBack) {
        // Only a view with a subscription has stats. Without one neither callback is invoked, so a
        // poll on a local-video view shows nothing.
        Subscription subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscription != null) {
            subscription.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onFailure(KtyError error) {
                    meetCallBack.onFailed(6046, "获取视频状况失败");
                }

                @Override
                public void onSuccess(RTCStatsReport info) {

                    // Created lazily on the first report and reused, so successive reports go to
                    // the same debugStats instance.
                    if (debugStats == null) {
                        debugStats = new SubscrbeStats();
                    }
                    meetCallBack.onSuccess(debugStats.getUpdateStats(info, false, updateTime));
                }
            });
        }
    }

    /**
     * 隐藏或展示加载框
     *
     * @param isShow true隐藏，false展示
     */
    public void hideLoadProgress(boolean isShow) {
        // The flag is stored even when the spinner is missing, so later local loads respect it.
        // Note that true hides and false shows.
        isHideLoadProgress = isShow;
        if (fullRendererProgress != null) {
            fullRendererProgress.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * 是否重新加载stream
     *
     * @param isNeed
     */
    public void isNeedReloadStream(boolean isNeed) {
        isNeedReloadStream = isNeed;
    }


    /**
     * 设置视频渲染的方式
     *
     * @param scalingType
     */
    public void setVideoScalingType(VideoScalingType scalingType) {
        // Ignored before the renderer exists and after release.
        if (fullRenderer != null) {
            // FIT keeps the whole frame visible, and FULL uses WebRTC's balanced mode between fit
            // and fill. Null or any other value falls back to fit.
            if (scalingType == VideoScalingType.FIT) {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            } else if (scalingType == VideoScalingType.FULL) {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            } else {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
        }
    }


    /**
     * 设置是否镜像
     *
     * @param isMirror
     */
    public void setMirror(boolean isMirror) {
        // Only the renderer's mirror flag changes; the isMirror field keeps its attribute value.
        if (fullRenderer != null) {
            fullRenderer.setMirror(isMirror);
        }
    }


    /**
     * 配置变化后组件需要重新计算大小
     */
    public void setOnConfigurationChanged() {
        // Asks the zoom helper to recompute its bounds. Nothing happens when zoom was never
        // enabled.
        if (gestureViewBinder != null) {
            gestureViewBinder.refreshCalculate();
        }
    }

    /**
     * 静音视频订阅
     */
    public void muteVideo() {
        // Marks that this view has handled remote video. loadLocalStream later reads this to
        // decide whether the remote display must be torn down first.
        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            // Mute applies to this view's subscription by id and is skipped once the view is
            // released.
            VideoSubscribeUtil.getInstance().muteSubscription(videoRenderViewId);
        }
    }

    /**
     * Set to true by every remote load attempt and by mute or unmute, and to false by
     * clearRemoteVideoRender. loadLocalStream uses it to decide whether remote output needs
     * muting, clearing and an image wipe.
     */
    private boolean isLoadRemoteStream;

    /**
     * 取消视频订阅的静音
     */
    public void unmuteVideo() {
        // Sets the same flag as muteVideo before resuming this view's subscription.
        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            VideoSubscribeUtil.getInstance().unmuteSubscription(videoRenderViewId);
        }
    }

    /**
     * 是否显示视频显示区域
     *
     * @param isHide true隐藏，false展示
     */
    public void showVideoRender(boolean isHide) {
        // true hides only the renderer; the spinner and the overlay keep their visibility.
        if (fullRenderer != null) {
            fullRenderer.setVisibility(isHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 是否开启Zoom功能,默认是不开启的
     *
     * @param isZoom true为开启Zoom功能
     */
    public void setZoom(boolean isZoom) {
        // Enabling needs both the container and the renderer. If either is missing, the call falls
        // through to the disable branch.
        if (isZoom) {
            if (fullRenderer != null && gestureView !=null) {
                // Each call with true binds a new helper using whatever click listener is set at
                // that moment, replacing the previous reference.
                gestureViewBinder = GestureViewBinder.bind(mContext, gestureView, fullRenderer,videoRenderOnClickListener);
                gestureViewBinder.setFullGroup(true);
                gestureViewBinder.setZoom(true);
                fullRenderer.setZoom(true);
                return;
            }
        }
        // Disabling keeps the helper object, so setOnScaleListener and dealTouch still reach it
        // afterwards.
        if (gestureViewBinder != null) {
            gestureViewBinder.setZoom(false);
        }
        if (fullRenderer != null) {
            fullRenderer.setZoom(false);
        }
    }


    /**
     * 清除本地视频显示
     */
    public void clearLocalVideoRender() {
        try {
            // The flag is cleared even when no stream is attached, which stops
            // recoverLoadLocalStream from reloading.
            isLoadLocalStream = false;
            // Detaching needs a stream that still has a video track. The stream reference itself
            // is kept.
            if (lastLocalStream != null && fullRenderer != null && lastLocalStream.hasVideo()) {
                LogUtils.debugInfo("clearLocalVideoRender");
                // Resetting the id means the next remote load cannot take the already-showing
                // shortcut.
                lastRemoteStreamId = "";
                lastLocalStream.detach(fullRenderer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除远端视频显示
     */
    public void clearRemoteVideoRender() {
        try {
            // Cleared first, so a later loadLocalStream sees no remote display to undo.
            isLoadRemoteStream = false;
            if (lastRemoteStream != null && lastRemoteStream.hasVideo() && fullRenderer != null) {
                isNeedAttachRemoteStream = true;
                lastRemoteStreamId = "";
                LogUtils.debugInfo("clearRemoteVideoRender");
                lastRemoteStream.detach(fullRenderer);
                // hasVideo() now returns false until the flag is set again, so the next load of
                // the same stream id subscribes afresh.
                isShowRemoteStreamVideo = false;
                // The size is reset but aspectRatio is left alone, so the first-subscription ratio
                // calculation is not repeated.
                oriHeight = 0;
                oriWidth = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes the last drawn frame without detaching any stream.
     */
    public void clearImage() {
        if (fullRenderer != null) {
            fullRenderer.clearImage();
        }
    }

    public void setNeedMixScreen(boolean needMixScreen) {
        isNeedMixScreen = needMixScreen;
    }

    /**
     * 融合屏幕到全屏方式
     */
    public void mixScreenRenderer() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mixRenderToLandscapeByRate();
                }
            });
        }
    }

    /**
     * 融合本地流到全屏方式
     */
    public void mixLocalScreenToFull() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fixLocalStreamRenderToOrigin();
                }
            });
        }
    }

    /**
     * 全屏
     */
    public void mixScreenToFull() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fixRenderToOrigin();
                }
            });
        }
    }

    /**
     * 释放
     */
    public void release() {
        // A null renderer means release already ran or init failed, so a second call does nothing.
        if (fullRenderer == null) return;
        // Stops the debug poller synchronously, before any async work.
        stopGetVideoLog();
        // Stream detach and unsubscribe run off the UI thread, and the view teardown then moves
        // back to the UI thread.
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                clearRemoteVideoRender();
                clearLocalVideoRender();
                // Unpublishes local video and unsubscribes remote video, the step
                // releaseByNoUnPublishLocalVideo leaves out.
                disposeVideo();
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because another release call may have finished in between.
                        if (fullRenderer != null) {
                            try {
                                if (gestureViewBinder!=null) {
                                    gestureViewBinder.release();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The pending watchdog and tag posts are removed before their
                                // runnables are nulled. The null runnables then turn later add
                                // calls into no-ops.
                                removeReleaseBalckTagRunnable();
                                removeVideoBalckScreenRunnable();
                                onReleaseBlackTagRunnable = null;
                                onVideoBlackScreenRunnable = null;
                                fullRenderer.removeCallbacks(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Frame callbacks are detached before the image is wiped and the
                                // renderer paused and released, so no frame reaches a torn-down
                                // view.
                                fullRenderer.removeFrameListener(fullFrameListener);
                                fullRenderer.clearImage();
                                fullRenderer.pauseVideo();
                                fullRenderer.release();
                                LogUtils.debugInfo("释放videoreneder");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Dropping listeners, stats, streams and the context means a view
                            // still referenced elsewhere does not keep them alive.
                            fullFrameListener = null;
                            videoRenderOnClickListener = null;
                            videoLoadListener = null;

                            lastLocalStream = null;
                            lastRemoteStream = null;
                            subscrbeStats = null;
                            debugStats = null;
                            fullRenderer = null;
                            gestureView = null;
                            gestureViewBinder = null;
                            fullRendererProgress = null;
                            mContext = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Tears the view down like release() but without disposeVideo. The local video stays
     * published, no unsubscribe or renderer-registry removal is requested, and debugStats is left
     * set.
     */
    public void releaseByNoUnPublishLocalVideo() {
        if (fullRenderer == null) return;
        stopGetVideoLog();
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Detaching is still done so the streams stop drawing into a renderer that is
                // about to be released.
                clearRemoteVideoRender();
                clearLocalVideoRender();
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fullRenderer != null) {
                            try {
                                if (gestureViewBinder!=null) {
                                    gestureViewBinder.release();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                removeReleaseBalckTagRunnable();
                                removeVideoBalckScreenRunnable();
                                onReleaseBlackTagRunnable = null;
                                onVideoBlackScreenRunnable = null;
                                fullRenderer.removeCallbacks(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                fullRenderer.removeFrameListener(fullFrameListener);
                                fullRenderer.clearImage();
                                fullRenderer.pauseVideo();
                                fullRenderer.release();
                                LogUtils.debugInfo("释放videoreneder");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            fullFrameListener = null;
                            videoRenderOnClickListener = null;
                            videoLoadListener = null;

                            lastLocalStream = null;
                            lastRemoteStream = null;
                            subscrbeStats = null;
                            fullRenderer = null;
                            gestureView = null;
                            gestureViewBinder = null;
                            fullRendererProgress = null;
                            mContext = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends the stream ownership this view holds: local video is unpublished, and the remote
     * subscription for this view id is cancelled and the view removed from the registry. Each
     * remote step is wrapped so that a failure does not skip the next one, and both references end
     * up null.
     */
    public void disposeVideo() {
        if (lastLocalStream != null) {
            // The call takes no view id, so it acts on the local video as a whole rather than on
            // this view.
            MineAudioVideoUtil.getInstance().unpublishVideo();
            try {
                if (lastLocalStream != null) {
                    lastLocalStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastLocalStream = null;
        }
        if (lastRemoteStream != null) {
            try {
                VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId, lastRemoteStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                VideoSubscribeUtil.getInstance().removeVideoRenderer(videoRenderViewId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastRemoteStream = null;
        }
    }

    private void fixRenderToOrigin() {

    }

    private void fixLocalStreamRenderToOrigin() {

    }

    private void mixRenderToLandscapeByRate() {
    }

    final void changeViewSize() {
    }

    /**
     * 切换本地流
     * 切换前先清除远端视频的显示
     *
     * @param localStream
     */
    @Override
    public void changeLocalVideo(KtyLocalStream localStream) {
        // The remote detach needs lastRemoteStream, which is why the null assignment comes after
        // it.
        clearRemoteVideoRender();
        lastRemoteStream = null;
        // A null stream leaves the view blank: the remote display is cleared but nothing is
        // attached.
        if (localStream != null) {
            lastLocalStream = localStream;
            localStream.attach(fullRenderer);
            // The cache entry for this view is updated with no subscription bean, since the stream
            // shown is local.
            VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, null);
        }
    }

    /**
     * 远端视频显示被清除后是否需要重新attach
     */
    private boolean isNeedAttachRemoteStream;

    /**
     * 加载本地视频流
     * 如果之前加载过远端视频流，先把远端视频的显示清除掉
     *
     * @param actionCallback
     */
    public void loadLocalStream(final MeetCallBack<Void> actionCallback) {
        // Set at entry, so recoverLoadLocalStream will retry even if a precondition below fails.
        isLoadLocalStream = true;
        final KtyLocalStream localStream = MineAudioVideoUtil.getInstance().getLocalStream();
        // Three cases fail with code 1: no local stream or no video track; own person unknown or
        // own video muted; renderer or spinner missing.
        if (localStream != null && localStream.hasVideo()) {
            MeetPersonBean myMeetPersonBean = KTMeetEngine.getMyMeetPersonBean();
            if (myMeetPersonBean != null && !myMeetPersonBean.isVideoMute()) {

                // Resetting the remote id means later remote loads cannot take the same-stream
                // shortcut.
                lastRemoteStreamId = "";
                //清除远端显示前记下是否加载过远端视频流
                boolean isLoadRemoteStream = this.isLoadRemoteStream;
                // The flag is copied into a local first because muteVideo sets it to true and
                // clearRemoteVideoRender sets it to false. The copy keeps the value from before
                // those calls for the image-wipe check below.
                if (isLoadRemoteStream) {
                    muteVideo();
                    clearRemoteVideoRender();
                }
                // Remote stats no longer apply once local video is shown.
                clearStats();
                if (fullRenderer != null && fullRendererProgress!=null) {
                    LogUtils.debugInfo("加载本地视频1");
                    if (isLoadRemoteStream) {
                        // Only a view that had remote video has its last frame wiped; otherwise
                        // the current image stays.
                        fullRenderer.clearImage();
                    }
                    LogUtils.debugInfo("加载本地视频2");
                    if (!isHideLoadProgress) {
                        fullRendererProgress.setVisibility(View.VISIBLE);
                    }
                    LogUtils.debugInfo("加载本地视频3");
                    isLoadLocalStream = true;
                    // The frame listener hides the spinner, cancels the watchdog and reports
                    // success once the local video draws.
                    addVideoLoadingListener();

                    // The attach runs in the background, so actionCallback.onSuccess is called on
                    // that background thread, not the UI thread.
                    ThreadPoolUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debugInfo("加载本地视频4");
                            LogUtils.debugInfo("加载本地视频5");
                                    // On a first load the stream is just attached. Otherwise the
                                    // old stream is detached only when it has a different id and
                                    // still has video, so re-attaching the same stream skips the
                                    // detach.
                                    if (lastLocalStream == null) {
                                        try {
                                            LogUtils.debugInfo("加载本地流----->1:");
                                            lastLocalStream = localStream;
                                            lastLocalStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtils.debugInfo("加载本地流失败1:" + e.getMessage());
                                        }
                                    } else {
                                        try {
                                            LogUtils.debugInfo("加载本地流----->2:");
                                            if (!lastLocalStream.id().equals(localStream.id()) && lastLocalStream.hasVideo()) {
                                                LogUtils.debugInfo("加载本地流----->3:");
                                                lastLocalStream.detach(fullRenderer);
                                            }
                                            lastLocalStream = localStream;
                                            lastLocalStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtils.debugInfo("加载本地流失败2:" + e.getMessage());
                                        }
                                    }
                                    // Registers this view as a local-video render. Success is
                                    // reported even when the attach above threw, since those
                                    // errors are only logged.
                                    MineAudioVideoUtil.getInstance().addLocalVideoRender(TextureVideoRender.this);
                                    actionCallback.onSuccess(null);
                        }
                    });
                } else {
                    actionCallback.onFailed(1, "流为空或者localVideoRender控件为空");
                }
            } else {
                actionCallback.onFailed(1, "视频没有打开");
            }
        } else {
            actionCallback.onFailed(1, "流为空或者localVideoRender控件为空或者没有视轨");
        }

    }

    /**
     * 恢复本地视频的显示
     */
    @Override
    public void recoverLoadLocalStream() {
        // Does nothing unless a local load was requested and not cleared since; the callback
        // results are ignored.
        if (isLoadLocalStream) {
            LogUtils.debugInfo("恢复本地视频显示");
            // Posted to the UI thread; loadLocalStream then moves the attach itself to a
            // background thread.
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadLocalStream(new MeetCallBack<Void>() {
                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(Void data) {

                        }
                    });
                }
            });
        }
    }

    /**
     * 切换远端视频流
     * 切换前先清除本地视频的显示
     *
     * @param kucunStreamInfo
     * @param bean
     */
    @Override
    public void changeRemoteVideo(final RemoteStream kucunStreamInfo, SubscribePeerConnectCacheBean bean) {
        // The local detach needs lastLocalStream, so it runs before the reference is dropped.
        clearLocalVideoRender();
        lastLocalStream = null;
        // A stream without video leaves the view blank, and no listener is added.
        if (kucunStreamInfo != null && kucunStreamInfo.hasVideo()) {
            lastRemoteStream = kucunStreamInfo;
            // The listener is added before the attach, so the first frame of the new stream is
            // reported.
            addVideoLoadingListener();
            lastRemoteStream.attach(fullRenderer);
            // Records the subscription bean for this view id in the render cache.
            VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, bean);
        }
    }

    @Override
    public RemoteStream getRemoteStream() {
        return lastRemoteStream;
    }

    @Override
    public KtyLocalStream getKtyLocalStream() {
        return lastLocalStream;
    }

    @Override
    public String getViewId() {
        return videoRenderViewId;
    }

    /**
     * Resets only the getStats accumulator, not the debug one.
     */
    public void clearStats() {
        if (subscrbeStats != null) {
            subscrbeStats.clearStats();
        }
    }

    /**
     * 获取视频的状态
     *
     * @param updateTime
     * @param meetCallBack
     */
    public void getStats(final int updateTime, final MeetCallBack<VideoStats> meetCallBack) {
        // Same flow as the debug poller but feeds subscrbeStats. With no subscription neither
        // callback fires, so callers should not wait on it.
        Subscription subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscription != null) {
            subscription.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onFailure(KtyError error) {
                    meetCallBack.onFailed(6046, "获取视频状况失败");
                }

                @Override
                public void onSuccess(RTCStatsReport info) {

                    if (subscrbeStats == null) {
                        subscrbeStats = new SubscrbeStats();
                    }
                    meetCallBack.onSuccess(subscrbeStats.getUpdateStats(info, false, updateTime));
                }
            });
        }
    }

    public void setVideoLoadListener(VideoLoadListener videoLoadListener) {
        this.videoLoadListener = videoLoadListener;
    }

    public void setVideoRenderOnClickListener(VideoRenderOnClickListener listener) {
        this.videoRenderOnClickListener = listener;
    }

    /**
     * Subscribes this view to a remote stream by id at the baseline profile, with subscribe
     * constraints. The guards run in order and each failure reports code 1: conference
     * disconnected; recovery in progress (which also restarts the 5 s release-tag timer); a load
     * already running; unknown stream; audio-only stream; camera stream with video off. The last
     * three also mute this view's subscription.
     */
    public void loadRemoteStream(String streamId, final MeetActionCallBack meetActionCallBack) {
        // The watchdog is cancelled on every early exit, so a refused load cannot later trigger
        // recovery.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            meetActionCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        // A load started now would compete with the running resubscribe. Instead the release-tag
        // timer is armed again, so the block lifts 5 s after the latest refused attempt.
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                //启动释放黑屏标记的处理
                addReleaseBalckTagRunnable();
            } else {
                //移除释放黑屏这个标记的监听，重新启动
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            meetActionCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }
        // Only one subscribe runs per view at a time. isApplying is set in the background task and
        // cleared in its callbacks.
        if (isApplying) {
            removeVideoBalckScreenRunnable();
            meetActionCallBack.onFailed(1, "正在加载视频中，不执行load");
            return;
        }
        // Set before the lookups, so loadLocalStream treats this view as having handled remote
        // video even when a check below fails.
        isLoadRemoteStream = true;
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }

        // Screen-share streams are exempt from the video-enabled check below.
        boolean isScreenStream = RemoteStreamUtil.isShareStream(remoteStream);

        if (!isScreenStream && !RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "视频没有开启，不能订阅");
            isApplying = false;
            return;
        }

        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Shortcut with no subscribe: the view is idle, not released, and already shows
                // this stream id with video on screen. hasVideo also needs
                // isShowRemoteStreamVideo.
                if (!isApplying && fullRenderer != null && remoteStream != null && hasVideo() && remoteStream.id().equals(lastRemoteStreamId)) {
                    meetActionCallBack.onSuccess();
                    return;
                }
                //启动监听黑屏的检测
                addVideoBalckScreenRunnable();
                // Set before subscribing, so a concurrent load or a stream update backs off.
                isApplying = true;
                if (fullRenderer != null) {
                    // A pending release-tag timer is no longer needed once a real load starts.
                    removeReleaseBalckTagRunnable();
                    // Detaches the previous remote stream and resets its size and show flag before
                    // the new subscription.
                    clearRemoteVideoRender();
                    lastLocalStream = null;
                    // The id is recorded before subscribing, so dealProgressError and
                    // updateVideoRenderStream can find the stream even if the subscription fails.
                    lastRemoteStreamId = remoteStream.id();

                    //设置订阅约束
                    if (remoteStream != null) {
                        // SubscriptUtil derives constraints from the stream. A failure to apply
                        // them is only logged, and the subscribe still proceeds.
                        Stream.StreamSubscribeConstraints streamSubscribeConstraints = SubscriptUtil.getStreamSubscribeConstraints(remoteStream);
                        try {
                            remoteStream.setupSubscribeConstraints(streamSubscribeConstraints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    clearStats();
                    // VideoSubscribeUtil performs the subscription keyed by this view id. Its
                    // callback reports a width, a height and the isNewSubscriptMedia flag.
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, "baseline",new SubscriptionVideoCallback() {
                        @Override
                        public void onSuccess(int width, int height, boolean isNewSubscriptMedia) {
                            // Clearing isApplying here lets the next load or stream update go
                            // ahead.
                            isApplying = false;
                            isNeedAttachRemoteStream = true;
                            // Size and ratio are computed only while aspectRatio is still 0, that
                            // is on this view's first successful subscription; later successes
                            // only refresh the cache.
                            if (aspectRatio == 0) {
                                ThreadPoolUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The spinner is hidden here as well as by the frame
                                        // listener, but only in this first-subscription branch.
                                        if (fullRendererProgress != null) {
                                            fullRendererProgress.setVisibility(GONE);
                                        }
                                        // Landscape example: 1280x720 gives oriWidth 1280 and
                                        // oriHeight 720; since 1280 > 720, cc = 1280 / 9 = 142 and
                                        // aspectRatio = 1280 / 142 = 9. A 640x360 stream is at
                                        // most 720 wide and gives 640 / 16 = 40.
                                        if (width > height) {
                                            oriWidth = width;
                                            oriHeight = height;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 9;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 16;
                                            }
                                        } else {
                                            // Portrait sizes are swapped so that oriWidth is still
                                            // the larger side. 720x1280 gives oriWidth 1280, cc =
                                            // 1280 / 16 = 80 and aspectRatio 16, while 360x640
                                            // gives 640 / 9 = 71.
                                            oriWidth = height;
                                            oriHeight = width;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 16;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 9;
                                            }
                                        }
                                    }
                                });
                            }

                            // Cache bookkeeping runs on the UI thread. removeAllSubscription is
                            // called before this view's entry is updated with the
                            // isNewSubscriptMedia flag.
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debugInfo("updateCacheVideoRenderList 1");
                                    VideoSubscribeUtil.getInstance().removeAllSubscription();
                                    VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, isNewSubscriptMedia);
                                }
                            });
                            // Reported at once on the subscribe callback's thread, without waiting
                            // for the two posted UI tasks.
                            meetActionCallBack.onSuccess();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure the watchdog stays armed, so dealProgressError can still
                            // retry the recorded stream id after 10 s.
                            isApplying = false;
                            muteVideo();
                            meetActionCallBack.onFailed(1, msg);
                        }
                    });
                } else {
                    // Reached when the view was released during the move to the background:
                    // failure is reported and the subscription muted.
                    isApplying = false;
                    muteVideo();
                    meetActionCallBack.onFailed(1, "控件为空");
                }
            }
        });
    }

    /**
     * Index-keyed variant that makes no subscribe call itself. After the same guards minus the
     * isApplying check, it clears the previous remote display, records the id, applies constraints
     * and passes the index, view id and stream id to updateCacheVideoRenderList on the UI thread.
     * onSuccess is reported as soon as that work is posted.
     */
    public void loadRemoteStream(int index,String streamId, final MeetActionCallBack meetActionCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            meetActionCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                //启动释放黑屏标记的处理
                addReleaseBalckTagRunnable();
            } else {
                //移除释放黑屏这个标记的监听，重新启动
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            meetActionCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }
        isLoadRemoteStream = true;
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }

        boolean isScreenStream = RemoteStreamUtil.isShareStream(remoteStream);

        if (!isScreenStream && !RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "视频没有开启，不能订阅");
            isApplying = false;
            return;
        }

        // Runs on a thread named KTY_VIDEO instead of the general background pool.
        ThreadPoolUtil.runOnThread(new Runnable() {
            @Override
            public void run() {
                if (!isApplying && fullRenderer != null && remoteStream != null && hasVideo() && remoteStream.id().equals(lastRemoteStreamId)) {
                    meetActionCallBack.onSuccess();
                    return;
                }
                //启动监听黑屏的检测
                addVideoBalckScreenRunnable();
                // isApplying is set and cleared within this one task, so it is only true while the
                // task runs.
                isApplying = true;
                if (fullRenderer != null) {
                    LogUtils.debugInfo("开始订阅远程视频流----》1");
                    removeReleaseBalckTagRunnable();
                    clearRemoteVideoRender();
                    lastLocalStream = null;
                    lastRemoteStreamId = remoteStream.id();

                    LogUtils.debugInfo("开始订阅远程视频流----》2");
                    //设置订阅约束
                    if (remoteStream != null) {
                        Stream.StreamSubscribeConstraints streamSubscribeConstraints = SubscriptUtil.getStreamSubscribeConstraints(remoteStream);
                        try {
                            remoteStream.setupSubscribeConstraints(streamSubscribeConstraints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    LogUtils.debugInfo("开始订阅远程视频流----》3");

                    clearStats();

                    LogUtils.debugInfo("开始订阅远程视频流----》4");
                    isApplying = false;
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debugInfo("updateCacheVideoRenderList 2");
                            // removeAllSubscription runs before the cache update, as in the other
                            // load variants.
                            VideoSubscribeUtil.getInstance().removeAllSubscription();
                            // Unlike the other variants, the cache update receives the list index
                            // and the stream id.
                            VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(index,videoRenderViewId, streamId);
                        }
                    });
                    meetActionCallBack.onSuccess();
                } else {
                    isApplying = false;
                    muteVideo();
                    meetActionCallBack.onFailed(1, "控件为空");
                }
            }
        },"KTY_VIDEO");
    }

    /**
     * Variant that subscribes with an explicit quality profile instead of baseline and applies no
     * subscribe constraints. Its shortcut also requires the profile to equal
     * currentRemoteVideoProfileType, so asking for a different quality of the stream already shown
     * resubscribes.
     */
    public void loadRemoteStream(String streamId, VideoContants.RemoteVideoProfileType remoteVideoProfileType,
                                 final MeetActionCallBack meetActionCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            meetActionCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }

        if(isDealProgressErroring){
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                //启动释放黑屏标记的处理
                addReleaseBalckTagRunnable();
            } else {
                //移除释放黑屏这个标记的监听，重新启动
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            meetActionCallBack.onFailed(1,"ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "流为空，不能订阅");
            isApplying=false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "音频流，不能订阅");
            isApplying=false;
            return;
        }

        boolean isScreenStream = RemoteStreamUtil.isShareStream(remoteStream);
        if (!isScreenStream && !RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "视频没有开启，不能订阅");
            isApplying = false;
            return;
        }

        // Screen-share streams keep the requested profile. For camera streams, a 1080P or 720P
        // request becomes S480P when isExist1080Or720PVideoPc returns true for this view id; for
        // example, H720P is then subscribed at S480P.
        final VideoContants.RemoteVideoProfileType profileType;
        if (isScreenStream) {
            profileType = remoteVideoProfileType;
        } else {
            if ((remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H1080P || remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H720P) &&
                    VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {
                profileType = VideoContants.RemoteVideoProfileType.S480P;
            } else {
                profileType = remoteVideoProfileType;
            }
        }

        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The same-stream shortcut also compares the chosen profile with the one last
                // requested.
                if (!isApplying && fullRenderer != null && remoteStream != null &&
                        profileType == currentRemoteVideoProfileType &&
                        hasVideo() && remoteStream.id().equals(lastRemoteStreamId)) {
                    meetActionCallBack.onSuccess();
                    return;
                }

                //启动监听黑屏的检测
                addVideoBalckScreenRunnable();

                // The profile is recorded before subscribing, so later shortcuts compare against
                // the last requested profile even if that subscribe failed.
                currentRemoteVideoProfileType = profileType;
                isApplying = true;
                if (fullRenderer != null) {
                    removeReleaseBalckTagRunnable();
                    clearRemoteVideoRender();
                    lastLocalStream = null;
                    lastRemoteStreamId = remoteStream.id();

                    clearStats();
                    // profileType.getValue() supplies the profile string where the baseline
                    // variant passes a fixed one.
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, profileType.getValue(),new SubscriptionVideoCallback() {
                        @Override
                        public void onSuccess(int width, int height, boolean isNewSubscriptMedia) {
                            isApplying = false;
                            isNeedAttachRemoteStream = true;
                            if (aspectRatio == 0) {
                                ThreadPoolUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fullRendererProgress != null) {
                                            fullRendererProgress.setVisibility(View.GONE);
                                        }
                                        if (width > height) {
                                            oriWidth = width;
                                            oriHeight = height;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 9;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 16;
                                            }
                                        } else {
                                            oriWidth = height;
                                            oriHeight = width;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 16;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 9;
                                            }
                                        }
                                    }
                                });
                            }
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debugInfo("updateCacheVideoRenderList 1");
                                    VideoSubscribeUtil.getInstance().removeAllSubscription();
                                    // Always recorded as a new media connection (true), unlike the
                                    // baseline variant, which forwards the callback flag.
                                    VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, true);
                                }
                            });
                            meetActionCallBack.onSuccess();
                        }

                        @Override
                        public void onFailure(String msg) {
                            isApplying = false;
                            muteVideo();
                            meetActionCallBack.onFailed(1, msg);
                        }
                    });
                } else {
                    isApplying = false;
                    muteVideo();
                    meetActionCallBack.onFailed(1, "控件为空");
                }
            }
        });
    }

    /**
     * Subscribes to a mixed stream picked by isSingleStream instead of by id, with the same
     * profile choice and shortcut as the profile variant. It has no isApplying gate and no
     * video-enabled check, so after the connection and recovery guards only a missing or
     * audio-only stream is refused.
     */
    public void loadRemoteStreamByMcu(boolean isSingleStream, final VideoContants.RemoteVideoProfileType remoteVideoProfileType,
                                 final MeetActionCallBack meetActionCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            meetActionCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }

        if(isDealProgressErroring){
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                //启动释放黑屏标记的处理
                addReleaseBalckTagRunnable();
            } else {
                //移除释放黑屏这个标记的监听，重新启动
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            meetActionCallBack.onFailed(1,"ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;
        final RemoteStream remoteStream;
        // true picks the single mixed stream from RemoteStreamUtil; otherwise the common stream is
        // used.
        if (isSingleStream) {
            remoteStream = RemoteStreamUtil.getRemoteSingleStream();
        } else {
            remoteStream = RemoteStreamUtil.getRemoteCommonStream();
        }
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "流为空，不能订阅");
            isApplying=false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "音频流，不能订阅");
            isApplying=false;
            return;
        }

        final VideoContants.RemoteVideoProfileType profileType;

        boolean isScreenStream = RemoteStreamUtil.isShareStream(remoteStream);

        // Same downgrade rule as the profile variant: camera-type streams asking for 1080P or 720P
        // may drop to S480P.
        if (isScreenStream) {
            profileType = remoteVideoProfileType;
        } else {
            if ((remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H1080P || remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H720P) &&
                    VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {
                profileType = VideoContants.RemoteVideoProfileType.S480P;
            } else {
                profileType = remoteVideoProfileType;
            }
        }

        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!isApplying && fullRenderer != null && remoteStream != null &&
                        profileType == currentRemoteVideoProfileType &&
                        hasVideo() && remoteStream.id().equals(lastRemoteStreamId)) {
                    meetActionCallBack.onSuccess();
                    return;
                }

                //启动监听黑屏的检测
                addVideoBalckScreenRunnable();

                // Recorded before the subscribe, so a repeat call with the same profile and stream
                // can take the shortcut.
                currentRemoteVideoProfileType = profileType;
                isApplying = true;
                if (fullRenderer != null) {
                    removeReleaseBalckTagRunnable();
                    clearRemoteVideoRender();
                    lastLocalStream = null;
                    lastRemoteStreamId = remoteStream.id();

                    clearStats();
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, profileType.getValue(),new SubscriptionVideoCallback() {
                        @Override
                        public void onSuccess(int width, int height, boolean isNewSubscriptMedia) {
                            isApplying = false;
                            isNeedAttachRemoteStream = true;
                            if (aspectRatio == 0) {
                                ThreadPoolUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fullRendererProgress != null) {
                                            fullRendererProgress.setVisibility(View.GONE);
                                        }
                                        if (width > height) {
                                            oriWidth = width;
                                            oriHeight = height;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 9;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 16;
                                            }
                                        } else {
                                            oriWidth = height;
                                            oriHeight = width;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 16;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 9;
                                            }
                                        }
                                    }
                                });
                            }
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debugInfo("updateCacheVideoRenderList 1");
                                    VideoSubscribeUtil.getInstance().removeAllSubscription();
                                    // Marks the cache entry as a new connection unconditionally.
                                    VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, true);
                                }
                            });
                            meetActionCallBack.onSuccess();
                        }

                        @Override
                        public void onFailure(String msg) {
                            isApplying = false;
                            muteVideo();
                            meetActionCallBack.onFailed(1, msg);
                        }
                    });
                } else {
                    isApplying = false;
                    muteVideo();
                    meetActionCallBack.onFailed(1, "控件为空");
                }
            }
        });
    }

    /**
     * 处理ice发生的错误
     */
    public void loadRemoteStreamToDealError(String streamId, final MeetActionCallBack meetActionCallBack) {
        // Recovery-only load. It skips the connection, recovery and isApplying guards, so it can
        // run while isDealProgressErroring is true, which the normal load methods refuse.
        // Otherwise it follows the baseline path with constraints.
        isLoadRemoteStream = true;
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "流为空，不能订阅");
            isApplying=false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "音频流，不能订阅");
            isApplying=false;
            return;
        }

        boolean isScreenStream = RemoteStreamUtil.isShareStream(remoteStream);
        if(!isScreenStream && !RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())){
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetActionCallBack.onFailed(1, "视频没有开启，不能订阅");
            isApplying=false;
            return;
        }

        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // If the stream is still on screen and the view idle, recovery ends in success
                // without resubscribing.
                if (!isApplying && fullRenderer != null && remoteStream != null && hasVideo() && remoteStream.id().equals(lastRemoteStreamId)) {
                    meetActionCallBack.onSuccess();
                    return;
                }
                //启动监听黑屏的检测
                addVideoBalckScreenRunnable();
                isApplying = true;
                if (fullRenderer != null) {
                    removeReleaseBalckTagRunnable();
                    // Clears the old attachment before the fresh subscription, as in the normal
                    // baseline load.
                    clearRemoteVideoRender();
                    lastLocalStream = null;
                    lastRemoteStreamId = remoteStream.id();

                    //设置订阅约束
                    if (remoteStream != null) {
                        Stream.StreamSubscribeConstraints streamSubscribeConstraints = SubscriptUtil.getStreamSubscribeConstraints(remoteStream);
                        try {
                            remoteStream.setupSubscribeConstraints(streamSubscribeConstraints);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    clearStats();
                    // Resubscribes at baseline; the outcome is what the recovery callers use to
                    // clear their flags.
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, "baseline",new SubscriptionVideoCallback() {
                        @Override
                        public void onSuccess(int width, int height, boolean isNewSubscriptMedia) {
                            isApplying = false;
                            isNeedAttachRemoteStream = true;
                            if (aspectRatio == 0) {
                                ThreadPoolUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fullRendererProgress != null) {
                                            fullRendererProgress.setVisibility(GONE);
                                        }
                                        if (width > height) {
                                            oriWidth = width;
                                            oriHeight = height;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 9;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 16;
                                            }
                                        } else {
                                            oriWidth = height;
                                            oriHeight = width;
                                            if (oriWidth > 720) {
                                                int cc = oriWidth / 16;
                                                aspectRatio = oriWidth / cc;
                                            } else {
                                                aspectRatio = oriWidth / 9;
                                            }
                                        }
                                    }
                                });
                            }

                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debugInfo("updateCacheVideoRenderList 1");
                                    VideoSubscribeUtil.getInstance().removeAllSubscription();
                                    VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, isNewSubscriptMedia);
                                }
                            });
                            meetActionCallBack.onSuccess();
                        }

                        @Override
                        public void onFailure(String msg) {
                            isApplying = false;
                            muteVideo();
                            meetActionCallBack.onFailed(1, msg);
                        }
                    });
                } else {
                    isApplying = false;
                    muteVideo();
                    meetActionCallBack.onFailed(1, "控件为空");
                }
            }
        });
    }

    /**
     * True only when a remote stream with a video track is held and isShowRemoteStreamVideo is
     * set. clearRemoteVideoRender resets that flag, so after any clear this returns false.
     */
    public boolean hasVideo() {
        return lastRemoteStream != null && lastRemoteStream.hasVideo() && isShowRemoteStreamVideo;
    }

    /**
     * 加载缓存的单流视频
     *
     * @param meetCallBack
     */
    public void loadCacheVideo(final MeetCallBack<Void> meetCallBack) {
        // Subscribes to the single mixed stream through the overload without a profile, then mutes
        // this view's subscription whether it succeeded or failed.
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                RemoteStream remoteStream = RemoteStreamUtil.getRemoteSingleStream();
                if (fullRenderer != null && remoteStream != null) {
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                        @Override
                        public void onFailure(String msg) {
                            muteVideo();
                            meetCallBack.onFailed(1, msg);
                        }

                        @Override
                        public void onSuccess(int width, int height, final boolean isSubscript) {
                            muteVideo();
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fullRendererProgress != null) {
                                        fullRendererProgress.setVisibility(View.GONE);
                                    }
                                    // Only when a new connection was made is lastRemoteStream
                                    // taken from the cache and attached; otherwise nothing is
                                    // attached here.
                                    if (isSubscript) {
                                        LogUtils.debugInfo("订阅了新的连接，赋值");
                                        lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        // Attach errors are only logged, and onSuccess follows
                                        // anyway.
                                        try {
                                            lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Success is reported on the UI thread, while failures come on
                                    // the callback thread or the background thread.
                                    meetCallBack.onSuccess(null);
                                }
                            });
                        }
                    });
                    return;
                }
                // Reached when the view is released or no single stream exists.
                meetCallBack.onFailed(1, "流为空或者videoRender控件为空");
            }
        });
    }

    /**
     * Reacts to an update notice for a stream. Only the stream this view last loaded matters,
     * nothing happens while this view's subscription is muted, and a baseline reload starts only
     * when no load is running. The reload's result is ignored.
     */
    @Override
    public void updateVideoRenderStream(String streamId, JSONObject object) {
        try {
            // isEmpty covers an id that was never set or was reset by the clear methods, so such a
            // view ignores updates.
            if (!TextUtils.isEmpty(lastRemoteStreamId) && lastRemoteStreamId.equals(streamId)) {
                if (VideoSubscribeUtil.getInstance().isMuteVideo(videoRenderViewId)) {
                    LogUtils.debugInfo("当前的video已经mute，不处理");
                    return;
                }
                if (!isApplying) {
                    LogUtils.debugInfo("流变化了，重新apply----->不在apply中，执行onUpdated操作");
                    loadRemoteStream(lastRemoteStreamId, new MeetActionCallBack() {
                        @Override
                        public void onFailed(int code, String msg) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    return;
                }
                LogUtils.debugInfo("流变化了，重新apply----->正在apply中，不执行onUpdated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any mode other than 0 turns the overlay and poller on. videoStatusTextView must exist, since
     * it is not checked for null here.
     */
    public void showDebugView(int mode) {

        if (mode == 0) {
            videoStatusTextView.setVisibility(GONE);
            stopGetVideoLog();
        } else {
            videoStatusTextView.setVisibility(VISIBLE);
            startGetVideoLog();
        }
    }

    /**
     * Reports disconnected when this view has no peer connection or its ICE state is unknown;
     * otherwise PeerConnectStatusUtil decides from the state.
     */
    public boolean getPeerConnectIsDisConnect() {
        PeerConnectionChannel peerConnectionChannel = VideoSubscribeUtil.getInstance().getPeerConnectionChannel(videoRenderViewId);
        if(peerConnectionChannel!=null && peerConnectionChannel.getIceConnectionState()!=null){
            return PeerConnectStatusUtil.isPeerDisconnect(peerConnectionChannel.getIceConnectionState());
        }
        return true;
    }

    /**
     * Resubscribes after an access-node error. It sets the recovery flag so normal loads back off,
     * drops this view's subscription and reloads lastRemoteStreamId through the recovery-only
     * path, and either outcome clears the flag. No 5 s release-tag timer is armed here, so the
     * flag lasts until the reload reports.
     */
    @Override
    public void dealAccessNodeError() {
        try {
            LogUtils.debugInfo("---》dealAccessNodeError 出现黑屏，直接干掉这条线重新去拉流2222");
            isDealProgressErroring = true;
            VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);
            loadRemoteStreamToDealError(lastRemoteStreamId,new MeetActionCallBack() {
                @Override
                public void onSuccess() {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅成功22222");
                }

                @Override
                public void onFailed(int code, String msg) {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅失败22222:" + msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same recovery as dealAccessNodeError, but it also forwards the outcome to the caller's
     * callback when one is given. The flag is cleared before that callback runs, and exceptions
     * from the callback are caught.
     */
    @Override
    public void dealSubscriptionNotExistError(final MeetActionCallBack meetCallBack) {
        try {
            LogUtils.debugInfo("---》dealSubscriptionNotExistError 出现黑屏，直接干掉这条线重新去拉流2222");
            isDealProgressErroring = true;
            VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);
            loadRemoteStreamToDealError(lastRemoteStreamId,new MeetActionCallBack() {
                @Override
                public void onSuccess() {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅成功33333");
                    try{
                        if (meetCallBack !=null) {
                            meetCallBack.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    isDealProgressErroring = false;
                    try {
                        LogUtils.debugInfo("---》出现黑屏，重新订阅失败3333:" + msg);
                        if (meetCallBack !=null) {
                            meetCallBack.onFailed(code,msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Watchdog handler, run when no frame arrived within 10 s of a load starting. A second trigger
     * while recovery runs is only logged. Otherwise, if the conference is still connected, it
     * unsubscribes this view, arms the 5 s release-tag timer and reloads the last stream id
     * through the recovery-only path. When disconnected it only disarms the watchdog.
     */
    public void dealProgressError() {
        try {
            if (!isDealProgressErroring) {
                // Disarms the watchdog without resetting dealProgressErrorCount, so a later
                // addVideoBalckScreenRunnable can arm it again.
                isAddVideoBalckScreenRunnable = false;
                removeVideoBalckScreenRunnableNotClearCount();
                if (ConferenceOperation.getInstance().isMeetConnect()) {
                    LogUtils.debugInfo("---》出现黑屏，直接干掉这条线重新去拉流11111");
                    isDealProgressErroring = true;
                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                    // The tag timer lifts the recovery block after 5 s even if the reload never
                    // calls back. An existing timer is restarted rather than posted twice.
                    if (!isHaveBlackTaging) {
                        addReleaseBalckTagRunnable();
                    } else {
                        removeReleaseBalckTagRunnable();
                        addReleaseBalckTagRunnable();
                    }

                    loadRemoteStreamToDealError(lastRemoteStreamId,new MeetActionCallBack() {
                        @Override
                        public void onSuccess() {
                            // On either outcome the pending tag timer is cancelled before the flag
                            // is cleared directly.
                            if (isHaveBlackTaging) {
                                removeReleaseBalckTagRunnable();
                            }
                            isDealProgressErroring = false;
                            LogUtils.debugInfo("---》出现黑屏，重新订阅成功111111");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (isHaveBlackTaging) {
                                removeReleaseBalckTagRunnable();
                            }
                            isDealProgressErroring = false;
                            LogUtils.debugInfo("---》出现黑屏，重新订阅失败111111:" + msg);
                        }
                    });
                }
            } else {
                LogUtils.debugInfo("---》正在处理出现黑屏，不处理111111:");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted on the renderer's message queue by addVideoBalckScreenRunnable, so it runs on the UI
     * thread.
     */
    private Runnable onVideoBlackScreenRunnable = new Runnable() {
        @Override
        public void run() {
            dealProgressError();
        }
    };

    /**
     * 释放黑屏标记的runnable
     */
    private Runnable onReleaseBlackTagRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing both flags lets normal loads run again and lets the next recovery post a
            // fresh timer.
            isDealProgressErroring = false;
            isHaveBlackTaging = false;
        }
    };

    /**
     * 添加释放黑屏标记的runnable
     */
    public void addReleaseBalckTagRunnable() {
        // Armed only during recovery. isHaveBlackTaging records that a post is pending, so callers
        // remove it before posting again.
        if(isDealProgressErroring) {
            try {
                LogUtils.debugInfo("------------>添加监听黑屏的监听");
                if (fullRenderer != null) {
                    if (onReleaseBlackTagRunnable !=null) {
                        isHaveBlackTaging = true;
                        fullRenderer.postDelayed(onReleaseBlackTagRunnable, 5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加监听黑屏的事件
     */
    public void addVideoBalckScreenRunnable() {
        // The flag keeps at most one watchdog post pending; while it is set, repeated load calls
        // do not extend the 10 s window.
        if (!isAddVideoBalckScreenRunnable) {
            try {
                LogUtils.debugInfo("------------>添加监听黑屏的监听");
                if (fullRenderer != null) {
                    if (onVideoBlackScreenRunnable != null) {
                        isAddVideoBalckScreenRunnable = true;
                        fullRenderer.postDelayed(onVideoBlackScreenRunnable, 10000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels a pending release-tag post and clears isHaveBlackTaging, leaving
     * isDealProgressErroring as it is.
     */
    public void removeReleaseBalckTagRunnable() {
        try {
            LogUtils.debugInfo("------------->移除释放黑屏的标记的监听");
            if (fullRenderer != null) {
                if (onReleaseBlackTagRunnable !=null) {
                    isHaveBlackTaging = false;
                    fullRenderer.removeCallbacks(onReleaseBlackTagRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除监听黑屏的事件
     */
    public void removeVideoBalckScreenRunnable() {
        // Called on every refused load and for each rendered frame; it also resets the error
        // counter and the armed flag.
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null) {
                if (onVideoBlackScreenRunnable != null) {
                    dealProgressErrorCount = 0;
                    isAddVideoBalckScreenRunnable = false;
                    fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 移除监听黑屏的事件
     */
    public void removeVideoBalckScreenRunnableNotClearCount() {
        // Used by dealProgressError, which disarms the watchdog but keeps the counter.
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null) {
                if (onVideoBlackScreenRunnable != null) {
                    isAddVideoBalckScreenRunnable = false;
                    fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is handed to the zoom helper only if one exists now; it is not stored for a
     * helper created later.
     */
    public void setOnScaleListener(final OnScaleListener l) {
        if (gestureViewBinder != null) {
            gestureViewBinder.setOnScaleListener(l);
        }
    }

    /**
     * Forwards the touch to the zoom helper. Returns false when zoom was never enabled, so the
     * caller can handle the event itself.
     */
    public boolean dealTouch(MotionEvent event) {
        if (gestureViewBinder != null) {
            return gestureViewBinder.dealTouch(event);
        }
        return false;
    }

    /**
     * Cancels the debug poller if one is running; the overlay's visibility is left to
     * showDebugView.
     */
    public void stopGetVideoLog() {
        LogUtils.debugInfo("关闭了stopGetVideoLog");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Resets every zoom scale to 1 and sizes the renderer to the parent's measured size on the UI
     * thread. Nothing changes when the view has no parent or either measured side is 0.
     */
    public void setVideoRenderToFullScreen() {
        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup)getParent();
                if(viewGroup==null){
                    return;
                }
                int screenWidth = viewGroup.getMeasuredWidth();
                int screenHeight = viewGroup.getMeasuredHeight();

                LogUtils.debugInfo("setVideoRenderToFullScreen进入了缩放方法：屏幕宽=" + screenWidth + ",屏幕高=" + screenHeight);
                if (screenWidth > 0 && screenHeight > 0) {
                    if (gestureView != null) {
                        gestureView.setScaleX(1.0f);
                        gestureView.setScaleY(1.0f);
                    }
                    if (gestureViewBinder != null) {
                        gestureViewBinder.setScale(1.0f);
                    }
                    if (fullRenderer != null) {
                        fullRenderer.setScaleX(1.0f);
                        fullRenderer.setScaleY(1.0f);
                        LogUtils.debugInfo("setVideoRenderToFullScreen全屏显示");

                        // The renderer's layout params are cast to FrameLayout.LayoutParams, so it
                        // must sit directly in a FrameLayout in the inflated layout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullRenderer.getLayoutParams();

                        params.width = screenWidth;
                        params.height = screenHeight;
                        fullRenderer.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /**
     * Performs the same resize after an 800 ms delay, giving a parent that was just resized time
     * to be measured again. It is skipped entirely when the view is already released.
     */
    public void setVideoRenderToFullScreenDelay() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup viewGroup = (ViewGroup)getParent();
                            if(viewGroup==null){
                                return;
                            }
                            int screenWidth = viewGroup.getMeasuredWidth();
                            int screenHeight = viewGroup.getMeasuredHeight();

                            LogUtils.debugInfo("fixLocalStreamRenderToOrigin进入了缩放方法：屏幕宽=" + screenWidth + ",屏幕高=" + screenHeight);
                            if (screenWidth > 0 && screenHeight > 0) {
                                if (gestureView != null) {
                                    gestureView.setScaleX(1.0f);
                                    gestureView.setScaleY(1.0f);
                                }
                                if (gestureViewBinder != null) {
                                    gestureViewBinder.setScale(1.0f);
                                }

                                if (fullRenderer != null) {
                                    fullRenderer.setScaleX(1.0f);
                                    fullRenderer.setScaleY(1.0f);
                                    LogUtils.debugInfo("fixLocalStreamRenderToOrigin全屏显示");

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullRenderer.getLayoutParams();

                                    params.width = screenWidth;
                                    params.height = screenHeight;
                                    fullRenderer.setLayoutParams(params);
                                }

                            }
                        }
                    }, 800);

        }
    }
}

package com.bridavio.meetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import org.webrtc.SurfaceViewRenderer;

/**
 * 视频显示
 */
public class KtyVideoRender extends BaseVideoRender {
    /**
     * The single surface that every local or remote stream attaches to. It is nulled by the
     * release methods, and most methods check it before use.
     */
    SurfaceViewRenderer fullRenderer;
    /**
     * The loading spinner. Load paths show it before subscribing, unless isHideLoadProgress is
     * set. fullFrameListener hides it on the first frame, and the failure callbacks hide it when a
     * subscription fails.
     */
    ProgressBar fullRendererProgress;
    /**
     * Layout container that GestureViewBinder.bind wires pinch and pan handling to when zoom is
     * enabled.
     */
    private FrameLayout gestureView;
    private static final int ERROR_STREAM_AUDIO = 1;
    /**
     * Created only by setZoom(true). While it is null, dealTouch returns false and
     * setOnScaleListener and setOnConfigurationChanged do nothing.
     */
    private GestureViewBinder gestureViewBinder;
    /**
     * Drives the debug statistics poll started by showDebugView. A cancelled java.util.Timer
     * cannot be scheduled again, so each start creates a new one.
     */
    private Timer timer;
    /**
     * Passed to GestureViewBinder.bind only when setZoom(true) runs. initView calls setZoom from
     * the constructor, before any listener can be set, so a listener set later reaches the binder
     * only if setZoom(true) is called again.
     */
    private VideoRenderOnClickListener videoRenderOnClickListener;
    //记录最后用于配置的本地流
    private KtyLocalStream lastLocalStream;
    //记录最后用于配置的远端流
    RemoteStream lastRemoteStream;
    /**
     * Id of the remote stream last subscribed successfully. The error-recovery methods resubscribe
     * with it, and updateVideoRenderStream matches updates against it. Clearing either renderer or
     * loading local video sets it to "", so later updates are ignored.
     */
    String lastRemoteStreamId;
    Context mContext;
    VideoContants.RemoteVideoProfileType currentRemoteVideoProfileType;
    /**
     * True after a remote subscription succeeds and is shown; clearRemoteVideoRender sets it back
     * to false.
     */
    boolean isShowRemoteStreamVideo;
    /**
     * Frame size reported by the last successful subscription, kept only when both width and
     * height are positive. For example, a report of 0x0 leaves the previous 1280x720 in place.
     * clearRemoteVideoRender resets it to 0.
     */
    int oriWidth;
    int oriHeight;
    /**
     * Read from the XML attribute and applied once by initView; setMirror later changes the
     * renderer but not this field.
     */
    private boolean isMirror = false;
    boolean isNeedReloadStream;
    /**
     * When true the spinner stays hidden. It also changes which branch of the success handlers
     * calls back.onSuccess.
     */
    boolean isHideLoadProgress = false;
    /**
     * Chooses between mixScreenRenderer and mixScreenToFull in changeViewSize; it defaults to true
     * when the attribute is absent.
     */
    private boolean isNeedMixScreen = true;
    private boolean isZoom = false;
    private boolean isZOrderMediaOverlay = false;
    /**
     * Random UUID made per instance. VideoSubscribeUtil uses it as the key for this view's
     * subscription, cached remote stream, peer connection, reference count and mute state.
     */
    String videoRenderViewId = "";
    /**
     * Set by loadLocalStream and cleared by clearLocalVideoRender. recoverLoadLocalStream reloads
     * the local video only while this is true.
     */
    boolean isLoadLocalStream;
    /**
     * Set by every remote load path and by muteVideo and unmuteVideo, and cleared by
     * clearRemoteVideoRender. loadLocalStream reads it to decide whether remote video must be
     * muted and detached before local video is attached.
     */
    private boolean isLoadRemoteStream;
    private TextView videoStatusTextView;
    /**
     * Set when clearRemoteVideoRender detaches a remote stream. The next remote load then
     * unsubscribes the cached subscription for this view before subscribing again, and resets the
     * flag.
     */
    private boolean isNeedAttachRemoteStream;

    private int dealProgressErrorCount;
    /**
     * True while a black-screen resubscribe is in flight. Every public load overload fails at once
     * while it is set. The resubscribe callbacks clear it, and so does onReleaseBlackTagRunnable
     * five seconds after it is posted.
     */
    private boolean isDealProgressErroring;
    /**
     * True while onReleaseBlackTagRunnable is posted and pending. Callers use it to remove the
     * pending timer before posting a fresh one, so only one timer runs.
     */
    private boolean isHaveBlackTaging;

    /**
     * Set true only in the background part of loadRemoteStream(String, callback), just before it
     * subscribes. That overload and updateVideoRenderStream refuse to start another load while it
     * is set. Every subscribe callback except the success path of loadRemoteStreamToDealError
     * resets it.
     */
    boolean isApplying;

    /**
     * Keeps addVideoBalckScreenRunnable from posting a second watchdog while one is pending; the
     * remove methods reset it.
     */
    private boolean isAddVideoBalckScreenRunnable;
    /**
     * Two separate SubscrbeStats accumulators: this one for the debug overlay poll and
     * subscrbeStats for getStats callers. Each is created lazily on its first stats result, and
     * clearStats resets only subscrbeStats.
     */
    private SubscrbeStats debugStats;
    private SubscrbeStats subscrbeStats;
    /**
     * Registered by addVideoLoadingListener with scale 0, which tells EglRenderer that no Bitmap
     * is needed. EglRenderer delivers a frame listener one frame and then drops it, so every load
     * re-registers it. onFrame runs on the render thread, which is why the UI work is posted to
     * the main thread.
     */
    private EglRenderer.FrameListener fullFrameListener = new EglRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap) {
            // A rendered frame proves video is flowing, so the pending 10-second black-screen
            // watchdog is cancelled before anything else.
            removeVideoBalckScreenRunnable();
            if (mContext != null && fullRendererProgress != null) {
                ThreadPoolUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fullRendererProgress != null) {
                            fullRendererProgress.setVisibility(GONE);
                        }
                        if (videoLoadListener != null) {
                            videoLoadListener.showVideoSuccess();
                        }
                    }
                });
            }
        }

    };


    public KtyVideoRender(Context context) {
        this(context, null);
    }

    public KtyVideoRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtyVideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here. The styled attributes are read before initView, because
     * initView applies zoom, mirror, z-order and spinner visibility from these fields.
     */
    public KtyVideoRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The id must exist before initView, which logs it and registers this view with
        // VideoSubscribeUtil.
        videoRenderViewId = UUID.randomUUID().toString();
        this.mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Kty_VideoRender);
            isMirror = typedArray.getBoolean(R.styleable.Kty_VideoRender_mirror, false);
            isZoom = typedArray.getBoolean(R.styleable.Kty_VideoRender_zoom, false);
            isNeedMixScreen = typedArray.getBoolean(R.styleable.Kty_VideoRender_isNeedMixScreen, true);
            isZOrderMediaOverlay = typedArray.getBoolean(R.styleable.Kty_VideoRender_zordermediaoverlay, false);
            isHideLoadProgress = typedArray.getBoolean(R.styleable.Kty_VideoRender_isHideLoadProgress, false);
            // The TypedArray goes back to the framework pool as soon as the five booleans are
            // read.
            typedArray.recycle();
        }
        initView();

    }

    /**
     * Called at the start of each load. EglRenderer keeps a frame listener only for a single
     * frame, so without this call the spinner would not hide and the watchdog would not be
     * cancelled on later loads.
     */
    final void addVideoLoadingListener() {
        if (fullRenderer != null)
            fullRenderer.addFrameListener(fullFrameListener, 0);
    }

    /**
     * Dispatches to one of the two layout adjustments by isNeedMixScreen. Remote loads call it on
     * the main thread after the size fields have been updated.
     */
    final void changeViewSize() {
        if (isNeedMixScreen) {
            mixScreenRenderer();
        } else {
            mixScreenToFull();
        }
    }

    private void fixLocalStreamRenderToOrigin() {

    }

    private void mixRenderToLandscapeByRate() {

    }

    private void fixRenderToOrigin() {

    }

    /**
     * Feeds the debug overlay. If VideoSubscribeUtil has no subscription for this view, the
     * callback is never invoked. A stats failure is reported as code 6046.
     */
    private void getDebugStats(final int time, final MeetCallBack<VideoStats> meetCallBack) {
        Subscription subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscription != null)
            subscription.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport result) {
                    // Created lazily on the first result and reused by every later poll, so any
                    // state that SubscrbeStats keeps between calls carries over from one poll to
                    // the next.
                    if (debugStats == null) {
                        debugStats = new SubscrbeStats();
                    }
                    meetCallBack.onSuccess(debugStats.getUpdateStats(result, false, time));

                }

                @Override
                public void onFailure(KtyError error) {
                    meetCallBack.onFailed(6046, "获取视频状况失败");
                }
            });
    }

    /**
     * Any exception while inflating or setting up the views is printed and swallowed, so the
     * widget can end up with null child views. Null-checking methods then skip their work.
     */
    private void initView() {
        LogUtils.debugInfo("创建了一个videoRender：" + videoRenderViewId);
        try {
            LayoutInflater.from(mContext).inflate(R.layout.kty_view_video_render, this);
            gestureView = (FrameLayout) findViewById(R.id.gestureView);
            fullRenderer = (SurfaceViewRenderer) findViewById(R.id.full_renderer);
            fullRendererProgress = (ProgressBar) findViewById(R.id.full_renderer_progress);
            videoStatusTextView = (TextView) findViewById(R.id.video_status_text_view);
            videoStatusTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The renderer is initialised only when the shared root EGL context already exists.
            // Otherwise fullRenderer stays uninitialised, and the scaling settings below are not
            // applied either.
            if (ContextInitializationUtil.getRootEglBaseContext() != null) {
                fullRenderer.init(ContextInitializationUtil.getRootEglBaseContext(), null);
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                fullRenderer.setEnableHardwareScaler(false);
            }
            // The XML flags are applied only after the views are found, because each setter checks
            // the views for null and would silently skip otherwise.
            setZoom(isZoom);
            setMirror(isMirror);
            this.setZOrderMediaOverlay(isZOrderMediaOverlay);
            this.hideLoadProgress(isHideLoadProgress);
            // Registers this instance with VideoSubscribeUtil, which owns the subscriptions keyed
            // by videoRenderViewId. disposeVideo removes it again.
            VideoSubscribeUtil.getInstance().addVideoRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts polling from scratch: an existing Timer is cancelled and replaced, because a
     * cancelled Timer cannot take new tasks. The task first runs 1 s after the start and then
     * every 2 s on the Timer thread.
     */
    private void startGetVideoLog() {
        if (timer == null)
            timer = new Timer();
        else {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Passes 2 to SubscrbeStats.getUpdateStats through getDebugStats. Failures are
                // ignored, so the overlay keeps its last text.
                getDebugStats(2, new MeetCallBack<VideoStats>() {
                    @Override
                    public void onSuccess(final VideoStats value) {
                        // TimerTask runs off the main thread, so the TextView update is posted to
                        // the main thread.
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (videoStatusTextView != null && value != null) {

                                        String output = "分辨率：" + value.getResolution() + "    编码：" + value.getVideoCodec()
                                                + "\n";
                                        output += "帧率：" + value.getFrameRate() + "     码率：" + value.getBitrate() + "\n";

                                        output += "循环时间：" + value.getRoundTripTime() + "ms     丢包率：" + value.getPackeLossRate() + "%" +
                                                "      抖动：" + value.getJitter() + "ms" + "\n";
                                        videoStatusTextView.setText(output);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailed(int errorCode, String description) {

                    }
                });
            }
        }, 1 * 1000, 2000);
    }

    /**
     * Posts the 5-second safety timer only while a black-screen resubscribe is in progress. If the
     * resubscribe never calls back, onReleaseBlackTagRunnable clears isDealProgressErroring so
     * that loads are no longer refused forever.
     */
    public void addReleaseBalckTagRunnable() {
        if (isDealProgressErroring) {
            try {
                LogUtils.debugInfo("------------>添加监听黑屏的监听");
                if (fullRenderer != null && onReleaseBlackTagRunnable != null) {
                    isHaveBlackTaging = true;
                    fullRenderer.postDelayed(onReleaseBlackTagRunnable, 5 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arms the black-screen watchdog: if no frame reaches fullFrameListener within 10 s,
     * onVideoBlackScreenRunnable calls dealProgressError. A second call while one watchdog is
     * pending does nothing.
     */
    public void addVideoBalckScreenRunnable() {
        if (!isAddVideoBalckScreenRunnable) {
            try {
                LogUtils.debugInfo("------------>添加监听黑屏的监听");
                if (fullRenderer != null && onVideoBlackScreenRunnable != null) {
                    isAddVideoBalckScreenRunnable = true;
                    fullRenderer.postDelayed(onVideoBlackScreenRunnable, 10 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeLocalVideo(KtyLocalStream localStream) {
        clearRemoteVideoRender();
        lastRemoteStream = null;
        if (localStream != null) {
            lastLocalStream = localStream;
            lastLocalStream.attach(fullRenderer);

            VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, null);
            LogUtils.debugInfo("当前的本地视频view：" + fullRenderer.getWidth() + "*" + fullRenderer.getHeight());
        }
    }

    @Override
    public void changeRemoteVideo(RemoteStream updateRemoteStream, SubscribePeerConnectCacheBean subscribePeerConnectCacheBean) {
        clearLocalVideoRender();
        lastLocalStream = null;
        if (updateRemoteStream != null) {
            if (updateRemoteStream.hasVideo()) {
                lastRemoteStream = updateRemoteStream;
                lastRemoteStream.attach(fullRenderer);
                VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, subscribePeerConnectCacheBean);
                LogUtils.debugInfo("当前的远端视频view：" + fullRenderer.getWidth() + "*" + fullRenderer.getHeight());
            }
        }

    }
    public void clearImage(){
        if (fullRenderer != null) {
            fullRenderer.clearImage();
        }
    }
    /**
     * Marks local video as not shown and detaches it only when it has video. lastLocalStream is
     * kept, so loadLocalStream can later compare stream ids. Any exception is printed and
     * swallowed.
     */
    public void clearLocalVideoRender() {
        try {
            isLoadLocalStream = false;
            if (lastLocalStream != null && fullRenderer != null) {
                if (lastLocalStream.hasVideo()) {
                    LogUtils.debugInfo("clearLocalVideoRender");
                    lastRemoteStreamId = "";
                    lastLocalStream.detach(fullRenderer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the remote stream and sets isNeedAttachRemoteStream, so the next load unsubscribes
     * the cached subscription for this view first. The size fields go to 0, and lastRemoteStream
     * itself is kept.
     */
    public void clearRemoteVideoRender() {
        try {
            isLoadRemoteStream = false;
            if (lastRemoteStream != null && lastRemoteStream.hasVideo()
                    && fullRenderer != null) {
                isNeedAttachRemoteStream = true;
                lastRemoteStreamId = "";
                LogUtils.debugInfo("clearRemoteVideoRender");
                lastRemoteStream.detach(fullRenderer);
                isShowRemoteStreamVideo = false;
                oriHeight = 0;
                oriWidth = 0;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the getStats accumulator; the debug overlay accumulator is left as it is.
     */
    public void clearStats() {
        if (subscrbeStats != null) {
            subscrbeStats.clearStats();
        }
    }

    @Override
    public void dealAccessNodeError() {
        try {
            LogUtils.debugInfo("---》dealAccessNodeError 出现黑屏，直接干掉这条线重新去拉流2222");
            isDealProgressErroring = true;
            VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);
            loadRemoteStreamToDealError(lastRemoteStreamId, new MeetActionCallBack() {
                @Override
                public void onSuccess() {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅成功22222");

                }

                @Override
                public void onFailed(int errorCode, String description) {

                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅失败22222:" + description);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run by the black-screen watchdog. Only one recovery runs at a time: while
     * isDealProgressErroring is set, the call just logs. When the meeting is not connected,
     * nothing happens beyond clearing the watchdog flag.
     */
    public void dealProgressError() {
        try {

            if (!isDealProgressErroring) {
                // The watchdog has already fired. Resetting the flag lets
                // addVideoBalckScreenRunnable arm it again later, and the NotClearCount variant
                // keeps dealProgressErrorCount as it is.
                isAddVideoBalckScreenRunnable = false;
                removeVideoBalckScreenRunnableNotClearCount();
                if (ConferenceOperation.getInstance().isMeetConnect()) {
                    LogUtils.debugInfo("---》出现黑屏，直接干掉这条线重新去拉流11111");
                    isDealProgressErroring = true;
                    // The subscription for this view is dropped before resubscribing to
                    // lastRemoteStreamId, so the retry starts from a fresh connection.
                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);
                    // Restarts the 5-second safety timer. A timer that is already pending is
                    // removed first, so only one can fire.
                    if (!isHaveBlackTaging) {
                        addReleaseBalckTagRunnable();
                    } else {
                        removeReleaseBalckTagRunnable();
                        addReleaseBalckTagRunnable();
                    }
                    loadRemoteStreamToDealError(lastRemoteStreamId, new MeetActionCallBack() {
                        @Override
                        public void onSuccess() {
                            // The safety timer is no longer needed once the retry has reported,
                            // whether it succeeded or failed.
                            if (isHaveBlackTaging) {
                                removeReleaseBalckTagRunnable();
                            }
                            isDealProgressErroring = false;
                            LogUtils.debugInfo("---》出现黑屏，重新订阅成功111111");

                        }

                        @Override
                        public void onFailed(int errorCode, String description) {

                            if (isHaveBlackTaging) {
                                removeReleaseBalckTagRunnable();
                            }
                            isDealProgressErroring = false;
                            LogUtils.debugInfo("---》出现黑屏，重新订阅失败111111:" + description);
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

    @Override
    public void dealSubscriptionNotExistError(final MeetActionCallBack meetCallBack) {
        try {
            LogUtils.debugInfo("---》dealSubscriptionNotExistError 出现黑屏，直接干掉这条线重新去拉流2222");
            isDealProgressErroring = true;
            VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);
            loadRemoteStreamToDealError(lastRemoteStreamId, new MeetActionCallBack() {
                @Override
                public void onSuccess() {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅成功33333");
                    try {
                        if (meetCallBack != null) {
                            meetCallBack.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailed(int errorCode, String description) {
                    isDealProgressErroring = false;
                    try {
                        LogUtils.debugInfo("---》出现黑屏，重新订阅失败3333:" + description);
                        if (meetCallBack != null) {
                            meetCallBack.onFailed(errorCode, description);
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
     * Forwards touch events to the zoom binder. It returns false when zoom was never bound, so the
     * caller can handle the event itself.
     */
    public boolean dealTouch(MotionEvent event) {
        if (gestureViewBinder != null)
            return gestureViewBinder.dealTouch(event);
        return false;

    }

    /**
     * Drops this view's hold on its streams. For local video it unpublishes the user's video
     * through MineAudioVideoUtil, which affects the published stream and not only this view. For
     * remote video it unsubscribes and then unregisters the view, each step on its own so that one
     * failure does not skip the other.
     */
    public void disposeVideo() {
        if (lastLocalStream != null) {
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

    @Override
    public KtyLocalStream getKtyLocalStream() {

        return lastLocalStream;
    }

    /**
     * Reports the ICE state of this view's peer connection. It returns true when there is no
     * channel or no state yet, so an unknown connection counts as disconnected.
     */
    public boolean getPeerConnectIsDisConnect() {
        PeerConnectionChannel peerConnectionChannel = VideoSubscribeUtil.getInstance().getPeerConnectionChannel(videoRenderViewId);
        if (peerConnectionChannel != null && peerConnectionChannel.getIceConnectionState() != null) {
            return PeerConnectStatusUtil.isPeerDisconnect(peerConnectionChannel.getIceConnectionState());
        }
        return true;
    }

    @Override
    public RemoteStream getRemoteStream() {

        return lastRemoteStream;
    }

    /**
     * Public statistics query, using its own accumulator separate from the debug overlay. time is
     * passed on to getUpdateStats. If no subscription exists for this view, the callback is never
     * called. A failure is reported as 6046.
     */
    public void getStats(final int time, final MeetCallBack<VideoStats> meetCallBack) {
        Subscription subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscription != null)
            subscription.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport result) {
                    if (subscrbeStats == null) {
                        subscrbeStats = new SubscrbeStats();
                    }
                    meetCallBack.onSuccess(subscrbeStats.getUpdateStats(result, false, time));

                }

                @Override
                public void onFailure(KtyError error) {
                    meetCallBack.onFailed(6046, "获取视频状况失败");
                }
            });
    }

    @Override
    public String getViewId() {

        return videoRenderViewId;
    }

    /**
     * Stores the flag for later loads and applies it to the spinner at once.
     */
    public void hideLoadProgress(boolean isHideLoadProgress) {
        this.isHideLoadProgress = isHideLoadProgress;
        if (fullRendererProgress != null)
            fullRendererProgress.setVisibility(isHideLoadProgress ? GONE : VISIBLE);
    }

    public void isNeedReloadStream(boolean isNeedReloadStream) {
        this.isNeedReloadStream = isNeedReloadStream;
    }

    /**
     * Subscribes the MCU single stream on a worker thread. On both success and failure the
     * subscription for this view is muted. lastRemoteStream is replaced and attached only when a
     * new subscription was created. The early failure is reported from the worker thread, and the
     * success callback runs on the main thread.
     */
    public void loadCacheVideo(final MeetCallBack<Void> meetCallBack) {
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                RemoteStream remoteSingleStream = RemoteStreamUtil.getRemoteSingleStream();
                if (fullRenderer != null && remoteSingleStream != null) {
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteSingleStream, new SubscriptionVideoCallback() {
                        @Override
                        public void onSuccess(int width, final int height, final boolean isSubscript) {

                            muteVideo();
                            ThreadPoolUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fullRendererProgress != null)
                                        fullRendererProgress.setVisibility(GONE);
                                    if (isSubscript) {
                                        LogUtils.debugInfo("订阅了新的连接，赋值");
                                        lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        try {
                                            lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    meetCallBack.onSuccess(null);
                                }
                            });

                        }

                        @Override
                        public void onFailure(String description) {
                            muteVideo();
                            meetCallBack.onFailed(1, description);
                        }
                    });
                } else {
                    meetCallBack.onFailed(1, "流为空或者videoRender控件为空");
                }
            }
        });

    }

    /**
     * Preconditions, each checked in turn with its own failure message: a local stream with video
     * exists, the user's own video is not muted, and both the renderer and the spinner exist. Note
     * that isLoadLocalStream becomes true even when a precondition fails.
     */
    public void loadLocalStream(final MeetCallBack<Void> meetActionCallBack) {
        isLoadLocalStream = true;
        final KtyLocalStream localStream = MineAudioVideoUtil.getInstance().getLocalStream();
        if (localStream != null && localStream.hasVideo()) {
            MeetPersonBean myMeetPersonBean = KTMeetEngine.getMyMeetPersonBean();
            if (myMeetPersonBean != null && !myMeetPersonBean.isVideoMute()) {

                lastRemoteStreamId = "";
                // The value is saved first, because muteVideo sets isLoadRemoteStream to true and
                // clearRemoteVideoRender sets it to false.
                final boolean isNeedClearRemoteVideo = isLoadRemoteStream;
                if (isNeedClearRemoteVideo) {
                    muteVideo();
                    clearRemoteVideoRender();
                }
                clearStats();
                if (fullRenderer != null && fullRendererProgress != null) {
                    LogUtils.debugInfo("加载本地视频1");
                    if (isNeedClearRemoteVideo)
                        fullRenderer.clearImage();
                    LogUtils.debugInfo("加载本地视频2");
                    if (!isHideLoadProgress)
                        fullRendererProgress.setVisibility(VISIBLE);
                    LogUtils.debugInfo("加载本地视频3");
                    isLoadLocalStream = true;
                    addVideoLoadingListener();
                    // Attaching runs on a worker thread. The old stream is detached only when its
                    // id differs. When the ids match, the same stream is attached again without a
                    // detach.
                    ThreadPoolUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debugInfo("加载本地视频4");
                            LogUtils.debugInfo("加载本地视频5");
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
                                    if (!lastLocalStream.id().equals(localStream.id())) {
                                        if (lastLocalStream.hasVideo()) {
                                            LogUtils.debugInfo("加载本地流----->3:");
                                            lastLocalStream.detach(fullRenderer);
                                        }
                                    }
                                    lastLocalStream = localStream;
                                    lastLocalStream.attach(fullRenderer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.debugInfo("加载本地流失败2:" + e.getMessage());
                                }
                            }

                            // Registers this view for local video with MineAudioVideoUtil. Success
                            // is reported from the worker thread even when the attach above threw,
                            // because that exception is caught and only logged.
                            MineAudioVideoUtil.getInstance().addLocalVideoRender(KtyVideoRender.this);
                            meetActionCallBack.onSuccess(null);

                        }
                    });


                } else
                    meetActionCallBack.onFailed(1, "流为空或者localVideoRender控件为空");
            } else
                meetActionCallBack.onFailed(1, "视频没有打开");
        } else
            meetActionCallBack.onFailed(1, "流为空或者localVideoRender控件为空或者没有视轨");
    }

    /**
     * Gates, in order: meeting connected, no black-screen recovery running (which re-arms the
     * 5-second safety timer), no other load in progress, stream present, not audio-only, and video
     * on. The video-on check applies only to non-share streams. Each refusal cancels the watchdog
     * and fails.
     */
    public void loadRemoteStream(final String streamId, final MeetActionCallBack back) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            back.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                addReleaseBalckTagRunnable();
            } else {
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            back.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }
        if (isApplying) {
            removeVideoBalckScreenRunnable();
            back.onFailed(1, "正在加载视频中，不执行load");
            return;
        }
        // Set before the stream checks, and it stays true on failure, because muteVideo also sets
        // it.
        isLoadRemoteStream = true;
        RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            if (!RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                back.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }
        }

        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The stream is looked up again on the worker thread, because it may have left the
                // conference after the checks on the calling thread.
                RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
                if (remoteStream == null) {

                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "流为空，不能订阅");
                    isApplying = false;
                    return;
                }
                isApplying = true;
                LogUtils.debugInfo("播放：" + streamId + "-----》远程流：");
                if (remoteStream != null) {
                    if (remoteStream != null) {
                        // If the previous remote stream was detached, its cached subscription is
                        // dropped before the new subscribe, so the view does not keep two
                        // connections.
                        if (isNeedAttachRemoteStream) {
                            LogUtils.debugInfo("播放：" + streamId + "-----》准备清除的远程流：");
                            try {
                                Stream cachedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                if (cachedStream != null && cachedStream.hasVideo()) {
                                    LogUtils.debugInfo("播放：" + streamId + "-----》执行清除的远程流：");
                                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isNeedAttachRemoteStream = false;
                        }
                        // The first-frame listener is armed and the old image wiped before
                        // subscribing, so the spinner stays up until a frame of the new stream
                        // arrives.
                        addVideoLoadingListener();
                        fullRenderer.clearImage();
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHideLoadProgress)
                                    fullRendererProgress.setVisibility(VISIBLE);
                            }
                        });
                        VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                            @Override
                            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                                isApplying = false;
                                LogUtils.debugInfo("订阅了新的连接" + isSubscript + "引用次数：" + VideoSubscribeUtil.getInstance().getPeerConectRefCount(videoRenderViewId));
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadRemoteStream = true;
                                        lastRemoteStreamId = streamId;
                                        // The stream is attached when there is no current stream,
                                        // the current one lacks video, or VideoSubscribeUtil
                                        // created a new subscription. Otherwise the attached
                                        // stream is reused and only changeViewSize runs.
                                        if (lastRemoteStream == null || !lastRemoteStream.hasVideo() || isSubscript) {
                                            if (isSubscript) {
                                                LogUtils.debugInfo("订阅了新的连接，赋值");
                                                lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                            }
                                            if (width > 0 && height > 0) {
                                                oriWidth = width;
                                                oriHeight = height;
                                            }
                                            isShowRemoteStreamVideo = true;
                                            changeViewSize();
                                            try {
                                                if (lastRemoteStream.hasVideo())
                                                    lastRemoteStream.attach(fullRenderer);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The success callback fires once on either branch:
                                            // inside the branches when the spinner is shown, and
                                            // at the end when it is hidden.
                                            if (!isHideLoadProgress)
                                                back.onSuccess();

                                        } else {
                                            changeViewSize();
                                            if (!isHideLoadProgress)
                                                back.onSuccess();

                                        }
                                        if (isHideLoadProgress)
                                            back.onSuccess();

                                    }
                                });

                            }

                            @Override
                            public void onFailure(String var) {
                                // The failure is reported on the subscribe callback thread before
                                // the spinner is hidden on the main thread.
                                isApplying = false;
                                back.onFailed(1, var);
                                removeVideoBalckScreenRunnable();
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullRendererProgress.setVisibility(GONE);
                                    }
                                });
                            }
                        });


                    }
                } else {
                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "获取不到远程流");
                    isApplying = false;
                }
            }
        });


    }

    /**
     * Variant that passes index to VideoSubscribeUtil.subscribeVideoStream and runs on a named
     * "KTY_VIDEO" thread. It does not check or set isApplying, and it reuses the stream from the
     * first lookup instead of looking it up again.
     */
    public void loadRemoteStream(final int index, final String streamId, final MeetActionCallBack back) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            back.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                addReleaseBalckTagRunnable();
            } else {
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            back.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;
        RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            if (!RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                back.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }
        }


        ThreadPoolUtil.runInNamedThread(new Runnable() {
            @Override
            public void run() {

                LogUtils.debugInfo("播放：" + streamId + "-----》准备订阅的远程流：");
                if (remoteStream != null) {
                    if (remoteStream != null) {
                        if (isNeedAttachRemoteStream) {
                            LogUtils.debugInfo("播放：" + streamId + "-----》准备清除的远程流：");
                            try {
                                Stream cachedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                if (cachedStream != null && cachedStream.hasVideo()) {
                                    LogUtils.debugInfo("播放：" + streamId + "-----》执行清除的远程流：");
                                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isNeedAttachRemoteStream = false;
                        }
                        addVideoLoadingListener();
                        fullRenderer.clearImage();
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHideLoadProgress)
                                    fullRendererProgress.setVisibility(VISIBLE);
                            }
                        });
                        // back.onSuccess runs on the subscribe callback thread right after the
                        // attach is posted, so callers can be told of success before the stream is
                        // attached on the main thread.
                        VideoSubscribeUtil.getInstance().subscribeVideoStream(index, videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                            @Override
                            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                                isApplying = false;
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadRemoteStream = true;
                                        lastRemoteStreamId = streamId;
                                        if (isSubscript) {
                                            LogUtils.debugInfo("订阅了新的连接，赋值");
                                            lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        }
                                        // Only positive sizes replace the stored ones; a report of
                                        // 0x0 keeps the previous values.
                                        if (width > 0 && height > 0) {
                                            oriWidth = width;
                                            oriHeight = height;
                                        }
                                        isShowRemoteStreamVideo = true;
                                        changeViewSize();
                                        try {
                                            if (lastRemoteStream.hasVideo())
                                                lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                                if (!isHideLoadProgress)
                                    back.onSuccess();
                            }

                            @Override
                            public void onFailure(String var) {
                                isApplying = false;
                                back.onFailed(1, var);

                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullRendererProgress.setVisibility(GONE);
                                        removeVideoBalckScreenRunnable();
                                    }
                                });
                            }
                        });

                    }
                } else {
                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "获取不到远程流");
                    isApplying = false;
                }
            }
        }, "KTY_VIDEO");

    }

    /**
     * Variant that asks for a resolution profile. It has the same gates as the other overloads
     * except the isApplying check.
     */
    public void loadRemoteStream(final String streamId, final VideoContants.RemoteVideoProfileType type, final MeetActionCallBack back) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            back.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                addReleaseBalckTagRunnable();
            } else {
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            back.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;
        RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            if (!RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                back.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }
        }
        // 非共享流且已存在1080P/720P的连接时降为480P
        VideoContants.RemoteVideoProfileType finalRemoteVideoProfileType;
        // Share streams and profiles other than H1080P and H720P pass through unchanged. A camera
        // stream asking for H1080P or H720P drops to S480P when VideoSubscribeUtil reports an
        // existing 1080P/720P connection. For example, H720P becomes S480P if one exists, a share
        // stream at H1080P stays H1080P, and S480P stays S480P.
        if (RemoteStreamUtil.isShareStream(remoteStream) || (type != VideoContants.RemoteVideoProfileType.H1080P && type != VideoContants.RemoteVideoProfileType.H720P)) {
            finalRemoteVideoProfileType = type;
        } else {
            if (VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {
                finalRemoteVideoProfileType = VideoContants.RemoteVideoProfileType.S480P;
            } else {
                finalRemoteVideoProfileType = type;
            }

        }
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                LogUtils.debugInfo("播放：" + streamId + "-----》准备订阅的远程流：");
                if (remoteStream != null) {
                    if (remoteStream != null) {
                        if (isNeedAttachRemoteStream) {
                            LogUtils.debugInfo("播放：" + streamId + "-----》准备清除的远程流：");
                            try {
                                Stream cachedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                if (cachedStream != null && cachedStream.hasVideo()) {
                                    LogUtils.debugInfo("播放：" + streamId + "-----》执行清除的远程流：");
                                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isNeedAttachRemoteStream = false;
                        }
                        addVideoLoadingListener();
                        fullRenderer.clearImage();
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHideLoadProgress)
                                    fullRendererProgress.setVisibility(VISIBLE);
                            }
                        });
                        LogUtils.debugInfo("当前视频的视频类型：" + finalRemoteVideoProfileType.name());
                        VideoSubscribeUtil.getInstance().subscribeVideoStream(videoRenderViewId, remoteStream, finalRemoteVideoProfileType, new SubscriptionVideoCallback() {
                            @Override
                            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                                isApplying = false;
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadRemoteStream = true;
                                        lastRemoteStreamId = streamId;
                                        if (isSubscript) {
                                            LogUtils.debugInfo("订阅了新的连接，赋值");
                                            lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        }
                                        if (width > 0 && height > 0) {
                                            oriWidth = width;
                                            oriHeight = height;
                                        }
                                        isShowRemoteStreamVideo = true;
                                        changeViewSize();
                                        try {
                                            if (lastRemoteStream.hasVideo())
                                                lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Success is reported on the main thread after the attach,
                                        // and only when the spinner is not hidden.
                                        if (!isHideLoadProgress)
                                            back.onSuccess();

                                    }
                                });


                            }

                            @Override
                            public void onFailure(String var) {
                                isApplying = false;
                                back.onFailed(1, var);
                                removeVideoBalckScreenRunnable();
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullRendererProgress.setVisibility(GONE);
                                    }
                                });
                            }
                        });

                    }
                } else {
                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "获取不到远程流");
                    isApplying = false;
                }
            }
        });

    }

    /**
     * Subscribes one of the MCU streams: the single stream when isSingleStream is true, the common
     * stream otherwise. Only the audio-only check is applied, with no video-on check. The same
     * downgrade rule as the profile overload limits the resolution.
     */
    public void loadRemoteStreamByMcu(final boolean isSingleStream, final VideoContants.RemoteVideoProfileType type, final MeetActionCallBack back) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying = false;
            back.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
            if (!isHaveBlackTaging) {
                addReleaseBalckTagRunnable();
            } else {
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            back.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;
        RemoteStream remoteStream = null;
        if (isSingleStream) {
            remoteStream = RemoteStreamUtil.getRemoteSingleStream();
        } else {
            remoteStream = RemoteStreamUtil.getRemoteCommonStream();
        }

        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
        // 非共享流且已存在1080P/720P的连接时降为480P
        VideoContants.RemoteVideoProfileType finalRemoteVideoProfileType;
        if (RemoteStreamUtil.isShareStream(remoteStream) || (type != VideoContants.RemoteVideoProfileType.H1080P && type != VideoContants.RemoteVideoProfileType.H720P)) {
            finalRemoteVideoProfileType = type;
        } else {
            if (VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {
                finalRemoteVideoProfileType = VideoContants.RemoteVideoProfileType.S480P;
            } else {
                finalRemoteVideoProfileType = type;
            }

        }
        // The stream is copied to a final local, because the anonymous Runnable cannot capture the
        // reassigned remoteStream variable.
        final RemoteStream finalRemoteStream = remoteStream;
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {

                LogUtils.debugInfo("播放：" + finalRemoteStream.id() + "-----》准备订阅的远程流：");
                if (finalRemoteStream != null) {
                    if (finalRemoteStream != null) {
                        if (isNeedAttachRemoteStream) {
                            LogUtils.debugInfo("播放：" + finalRemoteStream.id() + "-----》准备清除的远程流：");
                            try {
                                Stream cachedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                if (cachedStream != null && cachedStream.hasVideo()) {
                                    LogUtils.debugInfo("播放：" + finalRemoteStream.id() + "-----》执行清除的远程流：");
                                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isNeedAttachRemoteStream = false;
                        }
                        addVideoLoadingListener();
                        fullRenderer.clearImage();
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHideLoadProgress)
                                    fullRendererProgress.setVisibility(VISIBLE);
                            }
                        });
                        LogUtils.debugInfo("当前视频的视频类型：" + finalRemoteVideoProfileType.name());
                        VideoSubscribeUtil.getInstance().subscribeVideoStream(videoRenderViewId, finalRemoteStream, finalRemoteVideoProfileType, new SubscriptionVideoCallback() {
                            @Override
                            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                                isApplying = false;
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadRemoteStream = true;
                                        // The stream id is recorded so that error recovery and
                                        // updateVideoRenderStream can find this MCU stream again.
                                        lastRemoteStreamId = finalRemoteStream.id();
                                        if (isSubscript) {
                                            LogUtils.debugInfo("订阅了新的连接，赋值");
                                            lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        }
                                        if (width > 0 && height > 0) {
                                            oriWidth = width;
                                            oriHeight = height;
                                        }
                                        isShowRemoteStreamVideo = true;
                                        changeViewSize();
                                        try {
                                            if (lastRemoteStream.hasVideo())
                                                lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (!isHideLoadProgress)
                                            back.onSuccess();

                                    }
                                });


                            }

                            @Override
                            public void onFailure(String var) {
                                isApplying = false;
                                back.onFailed(1, var);
                                removeVideoBalckScreenRunnable();
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullRendererProgress.setVisibility(GONE);
                                    }
                                });
                            }
                        });

                    }
                } else {
                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "获取不到远程流");
                    isApplying = false;
                }
            }
        });

    }

    /**
     * Resubscribe used by the recovery methods. It skips the connection, recovery and isApplying
     * gates, because its callers set isDealProgressErroring before calling, and that gate would
     * refuse their own retry. When lastRemoteStreamId is "", the lookup decides whether it fails
     * at once.
     */
    public void loadRemoteStreamToDealError(final String streamId, final MeetActionCallBack back) {
        isLoadRemoteStream = true;
        RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(streamId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            back.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            if (!RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                back.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }
        }
        ThreadPoolUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugInfo("播放：" + streamId + "-----》准备订阅的远程流：");
                if (remoteStream != null) {
                    if (remoteStream != null) {
                        if (isNeedAttachRemoteStream) {
                            LogUtils.debugInfo("播放：" + streamId + "-----》准备清除的远程流：");
                            try {
                                Stream cachedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                if (cachedStream != null && cachedStream.hasVideo()) {
                                    LogUtils.debugInfo("播放：" + streamId + "-----》执行清除的远程流：");
                                    VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isNeedAttachRemoteStream = false;
                        }
                        addVideoLoadingListener();
                        fullRenderer.clearImage();
                        ThreadPoolUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isHideLoadProgress)
                                    fullRendererProgress.setVisibility(VISIBLE);
                            }
                        });
                        VideoSubscribeUtil.getInstance().subscriptSingleStream(videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                            @Override
                            public void onSuccess(final int width, final int height, final boolean isSubscript) {
                                // Success is reported on the subscribe callback thread right after
                                // the attach is posted, and isApplying is not reset on this path.
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoadRemoteStream = true;
                                        lastRemoteStreamId = streamId;
                                        if (isSubscript) {
                                            LogUtils.debugInfo("订阅了新的连接，赋值");
                                            lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                                        }
                                        if (width > 0 && height > 0) {
                                            oriWidth = width;
                                            oriHeight = height;
                                        }

                                        isShowRemoteStreamVideo = true;
                                        changeViewSize();
                                        try {
                                            if (lastRemoteStream.hasVideo())
                                                lastRemoteStream.attach(fullRenderer);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                if (!isHideLoadProgress)
                                    back.onSuccess();

                            }

                            @Override
                            public void onFailure(String var) {
                                isApplying = false;
                                back.onFailed(1, var);
                                removeVideoBalckScreenRunnable();
                                ThreadPoolUtil.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fullRendererProgress.setVisibility(GONE);
                                    }
                                });
                            }
                        });

                    }
                } else {
                    removeVideoBalckScreenRunnable();
                    muteVideo();
                    back.onFailed(1, "获取不到远程流");
                    isApplying = false;
                }
            }
        });

    }

    public void mixLocalScreenToFull() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fixLocalStreamRenderToOrigin();
                }
            });
        }
    }

    public void mixScreenRenderer() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mixRenderToLandscapeByRate();
                }
            });
        }
    }

    public void mixScreenToFull() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fixRenderToOrigin();
                }
            });
        }
    }

    /**
     * Mutes the subscription keyed by this view and sets isLoadRemoteStream. A later
     * loadLocalStream then treats this view as showing remote video and clears it.
     */
    public void muteVideo() {
        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            VideoSubscribeUtil.getInstance().muteSubscription(videoRenderViewId);
        }
    }

    @Override
    public void recoverLoadLocalStream() {
        if (isLoadLocalStream) {
            LogUtils.debugInfo("恢复本地视频显示");
            ThreadPoolUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadLocalStream(new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                        }

                        @Override
                        public void onFailed(int errorCode, String description) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Teardown in two steps. On a worker thread the streams are detached and disposeVideo
     * unpublishes local video and unsubscribes remote video. Then, on the main thread, the gesture
     * binder, pending runnables, frame listener and EGL renderer are released and the references
     * nulled. The second fullRenderer check makes a repeated call do nothing once the first has
     * finished.
     */
    public void release() {

        if (fullRenderer != null) {
            stopGetVideoLog();
            ThreadPoolUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    clearRemoteVideoRender();
                    clearLocalVideoRender();
                    disposeVideo();

                    ThreadPoolUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fullRenderer != null) {

                                try {
                                    if (gestureViewBinder != null)
                                        gestureViewBinder.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    removeReleaseBalckTagRunnable();
                                    removeVideoBalckScreenRunnable();
                                    // The runnables are nulled after being removed, so the add and
                                    // remove methods, which check them for null, can no longer
                                    // post a timer.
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
                                    // SurfaceViewRenderer.release frees its EGL resources, so the
                                    // renderer cannot be initialised or used again; fullRenderer
                                    // is nulled just below.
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


    }

    /**
     * Same teardown as release, except that disposeVideo is not called. Local video stays
     * published, this method does not unsubscribe the remote subscription or unregister the view,
     * and debugStats is not nulled.
     */
    public void releaseByNoUnPublishLocalVideo() {

        if (fullRenderer != null) {
            stopGetVideoLog();
            ThreadPoolUtil.runInBackground(new Runnable() {
                @Override
                public void run() {
                    clearRemoteVideoRender();
                    clearLocalVideoRender();
                    ThreadPoolUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fullRenderer != null) {

                                try {
                                    if (gestureViewBinder != null)
                                        gestureViewBinder.release();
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

    }

    /**
     * Cancels the pending 5-second safety timer and clears its marker. The marker is left alone
     * when the renderer or the runnable is already gone.
     */
    public void removeReleaseBalckTagRunnable() {
        try {
            LogUtils.debugInfo("------------->移除释放黑屏的标记的监听");
            if (fullRenderer != null && onReleaseBlackTagRunnable != null) {
                isHaveBlackTaging = false;
                fullRenderer.removeCallbacks(onReleaseBlackTagRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safety timer posted for 5 s by addReleaseBalckTagRunnable. It ends a black-screen recovery
     * whose resubscribe never reported, so loads are accepted again.
     */
    private Runnable onReleaseBlackTagRunnable = new Runnable() {
        @Override
        public void run() {
            isDealProgressErroring = false;
            isHaveBlackTaging = false;
        }
    };

    /**
     * The black-screen watchdog. It is posted for 10 s by addVideoBalckScreenRunnable, and the
     * first rendered frame or any refused or failed load removes it.
     */
    private Runnable onVideoBlackScreenRunnable = new Runnable() {

        @Override
        public void run() {
            dealProgressError();
        }
    };

    /**
     * Cancels the watchdog and also resets dealProgressErrorCount; it is used when a load ends or
     * a frame arrives.
     */
    public void removeVideoBalckScreenRunnable() {
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null && onVideoBlackScreenRunnable != null) {
                dealProgressErrorCount = 0;
                isAddVideoBalckScreenRunnable = false;
                fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as removeVideoBalckScreenRunnable but keeps dealProgressErrorCount; dealProgressError
     * uses it when the watchdog fires.
     */
    public void removeVideoBalckScreenRunnableNotClearCount() {
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null && onVideoBlackScreenRunnable != null) {
                isAddVideoBalckScreenRunnable = false;
                fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 视频是否水平翻转
    public void setMirror(final boolean isMirror) {
        // Applied to the renderer at once; the isMirror field is not updated.
        if (fullRenderer != null) {
            fullRenderer.setMirror(isMirror);
        }
    }

    /**
     * Takes effect at the next changeViewSize, which runs after a successful remote load.
     */
    public void setNeedMixScreen(boolean isNeedMixScreen) {
        this.isNeedMixScreen = isNeedMixScreen;
    }

    /**
     * Tells the zoom binder to recompute its geometry after a configuration change such as
     * rotation.
     */
    public void setOnConfigurationChanged() {
        if (gestureViewBinder != null) {
            gestureViewBinder.refreshCalculate();
        }

    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        if (gestureViewBinder != null)
            gestureViewBinder.setOnScaleListener(onScaleListener);
    }

    /**
     * Told on the main thread when the first frame of a load is rendered; the release methods null
     * it.
     */
    private VideoLoadListener videoLoadListener;

    public void setVideoLoadListener(VideoLoadListener videoLoadListener) {
        this.videoLoadListener = videoLoadListener;
    }

    public void setVideoRenderOnClickListener(VideoRenderOnClickListener videoRenderOnClickListener) {
        this.videoRenderOnClickListener = videoRenderOnClickListener;
    }

    public void setVideoRenderToFullScreen() {

    }

    public void setVideoRenderToFullScreenDelay() {

    }

    /**
     * FULL selects SCALE_ASPECT_BALANCED. Every other value, null included, selects
     * SCALE_ASPECT_FIT, which is also the default set in initView.
     */
    public void setVideoScalingType(VideoScalingType videoScalingType) {
        if (fullRenderer != null) {
            if (videoScalingType == VideoScalingType.FULL) {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            } else {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
        }
    }

    /**
     * Sets the SurfaceView layering against other surfaces. On Android this takes effect only if
     * called before the view is attached to its window, which is why initView applies it from the
     * XML attribute.
     */
    public void setZOrderMediaOverlay(boolean isTop) {
        if (fullRenderer != null) {
            fullRenderer.setZOrderMediaOverlay(isTop);
        }
    }

    /**
     * Enabling binds a new GestureViewBinder to the gesture container and renderer, with the
     * current click listener. Disabling only switches zoom off on the existing binder and
     * renderer, so the binder stays available for dealTouch.
     */
    public void setZoom(boolean isZoom) {
        if (isZoom && fullRenderer != null && gestureView != null) {
            gestureViewBinder = GestureViewBinder.bind(mContext, gestureView, fullRenderer, videoRenderOnClickListener);
            gestureViewBinder.setFullGroup(true);
            gestureViewBinder.setZoom(true);
            fullRenderer.setZoom(true);
        } else {
            if (gestureViewBinder != null)
                gestureViewBinder.setZoom(false);
            if (fullRenderer != null)
                fullRenderer.setZoom(false);
        }


    }

    /**
     * A level of 0 hides the overlay and stops polling. Any other value shows it and restarts the
     * 2-second statistics poll.
     */
    public void showDebugView(int lev) {
        if (lev == 0) {
            videoStatusTextView.setVisibility(GONE);
            stopGetVideoLog();
        } else {
            videoStatusTextView.setVisibility(VISIBLE);
            startGetVideoLog();
        }
    }

    /**
     * The parameter hides the renderer when true, so true means GONE and false means VISIBLE.
     */
    public void showVideoRender(boolean isHide) {
        if (fullRenderer != null) {
            fullRenderer.setVisibility(isHide ? GONE : VISIBLE);
        }
    }

    public void stopGetVideoLog() {
        LogUtils.debugInfo("关闭了stopGetVideoLog");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Unmutes the subscription keyed by this view and, like muteVideo, marks remote video as
     * loaded.
     */
    public void unmuteVideo() {

        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            VideoSubscribeUtil.getInstance().unmuteSubscription(videoRenderViewId);
        }
    }

    @Override
    public void updateVideoRenderStream(String viewId, JSONObject result) {
        try {

            if (!TextUtils.isEmpty(lastRemoteStreamId) && lastRemoteStreamId.equals(viewId)) {
                if (VideoSubscribeUtil.getInstance().isMuteVideo(videoRenderViewId)) {
                    LogUtils.debugInfo("当前的video已经mute，不处理");
                } else {
                    if (!isApplying) {
                        LogUtils.debugInfo("流变化了，重新apply----->不在apply中，执行onUpdated操作");
                        loadRemoteStream(lastRemoteStreamId, new MeetActionCallBack() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailed(int errorCode, String description) {

                            }
                        });
                    } else {
                        LogUtils.debugInfo("流变化了，重新apply----->正在apply中，不执行onUpdated");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

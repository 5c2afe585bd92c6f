/*
 * Shows one video track in a WebRTC SurfaceViewRenderer: either this device's camera stream or a
 * subscribed remote conference stream. The renderer sits in an inflated layout with an optional
 * pinch-zoom layer, a loading spinner and a scrolling stats overlay. Remote loads first pass
 * checks on the meeting connection and the stream, then VideoSubscribeUtil subscribes on a
 * background thread, keyed by a random id per view. The success path returns to the UI thread to
 * hide the spinner and attach the cached stream. A first-frame listener and a 10-second delayed
 * runnable form a black-screen watchdog: if no frame arrives, the subscription is dropped and made
 * again for lastRemoteStreamId, while isDealProgressErroring refuses other remote loads and a
 * 5-second runnable clears that flag as a fallback. The UI thread, pool threads, a Timer thread
 * and subscription callbacks all share these plain fields.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.PeerConnectionChannel;
import com.bridavio.conference.RemoteStream;
import com.bridavio.conference.Subscription;
import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.OnScaleListener;
import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.callback.SubscriptionVideoCallbackDefaults;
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

public class VideoRender extends BaseVideoRender {
    private static final int ERROR_STREAM_AUDIO = 1;
    VideoContants.RemoteVideoProfileType currentRemoteVideoProfileType;
    /**
     * Only ever assigned here by removeVideoBalckScreenRunnable, which resets it to zero;
     * removeVideoBalckScreenRunnableNotClearCount exists to leave it untouched.
     */
    private int dealProgressErrorCount;
    /**
     * Stats object used only by the overlay polling in getDebugStats. It is created on the first
     * successful report and kept apart from subscrbeStats, so the overlay and callers of getStats
     * never feed the same instance.
     */
    private SubscrbeStats debugStats;
    /**
     * The one WebRTC surface that local and remote tracks are both attached to. It is null if
     * initView failed to find it and after release, and many methods below return early when it is
     * null.
     */
    SurfaceViewRenderer fullRenderer;
    //远端的加载的流
    RemoteStream lastRemoteStream;
    /**
     * Publisher id stored by the two-argument loadRemoteStream. The recovery paths resubscribe
     * with it, and updateVideoRenderStream reacts only to updates for it. loadLocalStream,
     * clearLocalVideoRender and clearRemoteVideoRender set it to an empty string, and from then on
     * updateVideoRenderStream ignores every update until a new id is stored.
     */
    String lastRemoteStreamId;
    /**
     * Read by the two-argument loadRemoteStream and by updateVideoRenderStream to skip a load
     * while one counts as in progress. This class itself only ever assigns false, on refused
     * loads, on subscription failure and on success, so any true value has to come from code that
     * can reach this package-private field.
     */
    boolean isApplying;
    ProgressBar fullRendererProgress;
    //手势
    private FrameLayout gestureView;
    /**
     * Created only by setZoom(true). While it is null, dealTouch returns false and the scale,
     * configuration and listener setters do nothing.
     */
    private GestureViewBinder gestureViewBinder;
    /**
     * True while onVideoBlackScreenRunnable is posted, so a second addVideoBalckScreenRunnable
     * call does not queue another copy. Both remove methods clear it, and dealProgressError clears
     * it when the runnable has fired.
     */
    private boolean isAddVideoBalckScreenRunnable;
    /**
     * True while a black-screen, access-node or missing-subscription recovery is resubscribing.
     * Every loadRemoteStream overload and loadRemoteStreamByMcu refuses to run while it is set.
     * loadRemoteStreamToDealError, loadCacheVideo and loadLocalStream do not check it.
     */
    private boolean isDealProgressErroring;
    /**
     * True while onReleaseBlackTagRunnable is queued. Callers read it to remove the queued copy
     * before posting again, which restarts the 5-second countdown instead of stacking runnables.
     */
    private boolean isHaveBlackTaging;
    /**
     * Set at the start of loadLocalStream, even when that call then fails its checks, and cleared
     * by clearLocalVideoRender. recoverLoadLocalStream reloads the local stream only while this is
     * true.
     */
    boolean isLoadLocalStream;
    /**
     * Set by the remote load methods, by muteVideo and by unmuteVideo, and cleared by
     * clearRemoteVideoRender. loadLocalStream reads it to decide whether a remote track must be
     * muted and detached, and its last image cleared, before the local track goes in.
     */
    private boolean isLoadRemoteStream;
    /**
     * Set to true when clearRemoteVideoRender detaches a remote track or a subscribe fails, and
     * back to false after a successful subscribe on the paths that touch it.
     */
    private boolean isNeedAttachRemoteStream;
    boolean isNeedReloadStream;
    /**
     * One half of the hasVideo answer; clearRemoteVideoRender sets it to false whenever it
     * detaches a remote track.
     */
    boolean isShowRemoteStreamVideo;
    /**
     * Decoded remote video size; zero in either one means unknown. The two video-based sizing
     * methods then read the resolution from lastRemoteStream's publication settings instead.
     * clearRemoteVideoRender zeroes both.
     */
    int oriHeight;
    int oriWidth;
    /**
     * Stats object behind the public getStats. It is created on the first successful report, and
     * clearStats resets only this one.
     */
    private SubscrbeStats subscrbeStats;
    /**
     * Drives the overlay polling. At most one timer is alive at a time, because startGetVideoLog
     * cancels the previous one before creating another and stopGetVideoLog cancels it and sets it
     * to null.
     */
    private Timer timer;
    private VideoLoadListener videoLoadListener;
    private VideoRenderOnClickListener videoRenderOnClickListener;
    private TextView videoStatusTextView;
    /**
     * These five flags receive the XML attribute values in the constructor and are applied once by
     * initView. Their defaults here match the attribute defaults, so a view created in code
     * without attributes behaves the same as one with none set.
     */
    private boolean isMirror = false;
    boolean isHideLoadProgress = false;
    private boolean isNeedMixScreen = true;
    private boolean isZoom = false;
    private boolean isZOrderMediaOverlay = false;

    //自己的流
    private KtyLocalStream lastLocalStream;
    /**
     * Used to inflate the layout and bind the zoom helper. release sets it to null, and the frame
     * listener checks it first so a late frame after teardown does no UI work.
     */
    Context mContext;
    /**
     * Replaced with a random UUID in the constructor. VideoSubscribeUtil uses it as the key for
     * this view's subscription, mute state, cached stream, stats and peer connection.
     */
    String videoRenderViewId = "";

    //监听视频是否播放成功
   private EglRenderer.FrameListener fullFrameListener=new EglRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap) {
            // The frame listener is called when the renderer draws a frame. Its first step disarms
            // the black-screen watchdog, so any frame within the 10-second window stops the
            // resubscribe that would otherwise follow.
            removeVideoBalckScreenRunnable();
            if(mContext!=null) {
                if (fullRendererProgress != null) {
                    // The spinner and the load listener are touched through runOnUiThread because
                    // this callback is not guaranteed to arrive on the UI thread.
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the posted task because release may have set
                            // the spinner to null between posting and running.
                            if (fullRendererProgress != null) {
                                fullRendererProgress.setVisibility(GONE);
                            }
                            if(videoLoadListener!=null){
                                videoLoadListener.showVideoSuccess();
                            }
                        }
                    });
                }

            }
        }
    };

    //出现黑屏时重新拉流
    private Runnable onVideoBlackScreenRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 10 seconds after addVideoBalckScreenRunnable posts it, unless a drawn frame, a
            // finished or refused load, or release removes it first; it then starts the
            // resubscribe in dealProgressError.
            dealProgressError();
        }
    };

    //释放黑屏的标记
    private Runnable onReleaseBlackTagRunnable = new Runnable() {
        @Override
        public void run() {
            // Fallback that ends the recovery state 5 seconds after addReleaseBalckTagRunnable
            // posts it. Remote loads are unblocked by then even if the resubscribe callback has
            // not arrived.
            isDealProgressErroring = false;
            isHaveBlackTaging = false;
        }
    };


    /**
     * The shorter constructors chain down to the four-argument one with null attributes and zero
     * styles, so a view created in code keeps every field default.
     */
    public VideoRender(Context context) {
        this(context, null);
    }

    public VideoRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The id is set before initView runs, so the registration with VideoSubscribeUtil at the
        // end of initView always uses the random id and never the empty initial value.
        videoRenderViewId = UUID.randomUUID().toString();
        mContext = context;
        if (attrs != null) {
            // Attributes are copied into fields before initView applies them to the inflated
            // children, and the TypedArray is recycled as soon as all five are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Kty_VideoRender);
            isMirror = a.getBoolean(R.styleable.Kty_VideoRender_mirror, false);
            isZoom = a.getBoolean(R.styleable.Kty_VideoRender_zoom, false);
            isNeedMixScreen = a.getBoolean(R.styleable.Kty_VideoRender_isNeedMixScreen, true);
            isZOrderMediaOverlay = a.getBoolean(R.styleable.Kty_VideoRender_zordermediaoverlay, false);
            isHideLoadProgress = a.getBoolean(R.styleable.Kty_VideoRender_isHideLoadProgress, false);
            a.recycle();
        }
        initView();
    }


    /**
     * Registers fullFrameListener on the renderer; loadLocalStream calls it on every local load so
     * that the first drawn frame hides the spinner and disarms the watchdog. It does nothing once
     * release has set the renderer to null.
     */
    final void addVideoLoadingListener(){
        if (fullRenderer != null) {
            fullRenderer.addFrameListener(fullFrameListener,0);
        }
    }

     /**
      * isNeedMixScreen defaults to true. When true, the renderer is sized to the video's aspect
      * ratio through mixScreenRenderer; otherwise it fills the parent through mixScreenToFull.
      * Both variants do their work on the UI thread.
      */
     final void changeViewSize(){
        if (isNeedMixScreen) {
            mixScreenRenderer();
        }else {
            mixScreenToFull();
        }
    }

    /**
     * Sizes the renderer to the parent's measured size and resets zoom; mixLocalScreenToFull uses
     * it for the local stream, so unlike fixRenderToOrigin it needs no video resolution. A missing
     * parent or one not yet measured (zero size) leaves the layout untouched.
     */
    private void fixLocalStreamRenderToOrigin() {
        if (fullRenderer == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup == null) {
            return;
        }

        //小屏的宽和高
        int pWidth = viewGroup.getMeasuredWidth();
        int pHeight = viewGroup.getMeasuredHeight();
        LogUtils.debugInfo("fixLocalStreamRenderToOrigin进入了缩放方法：屏幕宽="+pWidth+",屏幕高="+pHeight);

        if (pWidth <= 0 || pHeight <= 0) {
            return;
        }
        // The gesture container, the binder's stored scale and the renderer are all reset to 1
        // before the new size is set, so a pinch scale is not applied on top of the new
        // dimensions.
        if(gestureView!=null) {
            gestureView.setScaleX(1f);
            gestureView.setScaleY(1f);
        }
        if(gestureViewBinder!=null){
            gestureViewBinder.setScale(1f);
        }
        if (fullRenderer != null) {
            fullRenderer.setScaleX(1f);
            fullRenderer.setScaleY(1f);
            LogUtils.debugInfo("fixLocalStreamRenderToOrigin全屏显示");
            //全屏显示
            ViewGroup.LayoutParams fullParams = fullRenderer.getLayoutParams();
            // The cast requires the renderer's layout params to be FrameLayout.LayoutParams; other
            // params throw a ClassCastException here, which this method does not catch.
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) fullParams;
            rp.width = pWidth;
            rp.height = pHeight;
            fullRenderer.setLayoutParams(rp);
        }

    }

    /**
     * Fills the parent like fixLocalStreamRenderToOrigin, but first requires a known remote video
     * size: oriWidth and oriHeight, or the published resolution when either of them is zero. The
     * size only decides whether the resize happens; the new size is always the parent's measured
     * width and height.
     */
    private void fixRenderToOrigin() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup == null) {
            return;
        }

        //原本的宽和高
        int videoWidth = oriWidth;
        int videoHeight = oriHeight;
        // Zero means the decoded size is unknown, for example right after clearRemoteVideoRender.
        // The publication settings are read instead, and without any settings the method returns
        // without resizing.
        if (videoWidth == 0 || videoHeight == 0) {
            if (lastRemoteStream != null && lastRemoteStream.publicationSettings != null && lastRemoteStream.publicationSettings.videoPublicationSettings != null) {
                videoWidth = lastRemoteStream.publicationSettings.videoPublicationSettings.resolutionWidth;
                videoHeight = lastRemoteStream.publicationSettings.videoPublicationSettings.resolutionHeight;
            }else{
                return;
            }
        }

        LogUtils.debugInfo("进入了缩放方法：原视频宽="+videoWidth+",原视频高="+videoHeight);
        // A published resolution may still be zero or negative, so the range check is repeated
        // after the fallback.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        //小屏的宽和高
        int pWidth = viewGroup.getMeasuredWidth();
        int pHeight = viewGroup.getMeasuredHeight();
        LogUtils.debugInfo("进入了缩放方法：屏幕宽="+pWidth+",屏幕高="+pHeight);
        if (pWidth <= 0 || pHeight <= 0) {
            return;
        }

       
        if(gestureView!=null) {
            gestureView.setScaleX(1f);
            gestureView.setScaleY(1f);
        }
        if(gestureViewBinder!=null){
            gestureViewBinder.setScale(1f);
        }
        if (fullRenderer != null) {
            fullRenderer.setScaleX(1f);
            fullRenderer.setScaleY(1f);
            LogUtils.debugInfo("全屏显示");
            //全屏显示
            ViewGroup.LayoutParams fullParams = fullRenderer.getLayoutParams();
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) fullParams;

            rp.width = pWidth;
            rp.height = pHeight;

            fullRenderer.setLayoutParams(rp);
        }

    }


    /**
     * Feeds the debug overlay: it reads the RTC stats of this view's subscription and converts
     * them to VideoStats with debugStats. With no subscription for this view the callback is never
     * called and the overlay keeps its previous text. A stats failure reports code 6046.
     */
    private void getDebugStats(final int type, final MeetCallBack<VideoStats> meetCallBack) {

        Subscription subscribe = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscribe == null) {
            return;
        }
        subscribe.getStats(new ActionCallback<RTCStatsReport>() {
            @Override
            public void onSuccess(RTCStatsReport result) {
                if(debugStats==null){
                    debugStats=new SubscrbeStats();
                }
                VideoStats videoStats = debugStats.getUpdateStats(result, false, type);
                meetCallBack.onSuccess(videoStats);
            }

            @Override
            public void onFailure(KtyError error) {
                meetCallBack.onFailed(6046, "获取视频状况失败");
            }
        });
    }

    /**
     * Inflates the layout into this view and finds its children. The renderer is initialized only
     * when a root EGL context exists. Any exception is printed and swallowed, so construction
     * itself does not fail, but fields found later in this block may stay null.
     */
    private void initView() {
        LogUtils.debugInfo("创建了一个videoRender："+videoRenderViewId);
        try {
            LayoutInflater.from(mContext).inflate(R.layout.kty_view_video_render, this);
            gestureView=findViewById(R.id.gestureView);
            fullRenderer = findViewById(R.id.full_renderer);
            fullRendererProgress = findViewById(R.id.full_renderer_progress);
            videoStatusTextView = findViewById(R.id.video_status_text_view);
            videoStatusTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (ContextInitializationUtil.getRootEglBaseContext() != null) {
                fullRenderer.init(ContextInitializationUtil.getRootEglBaseContext(), null);
                // Aspect-fit keeps the whole frame visible and letterboxes the rest;
                // setVideoScalingType can change this later.
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                fullRenderer.setEnableHardwareScaler(false /* enabled */);
            }
            // The XML flags are applied only after the children are found. setZoom needs both
            // fullRenderer and gestureView, and with zoom off no binder is created.
            setZoom(isZoom);
            setMirror(isMirror);
            setZOrderMediaOverlay(isZOrderMediaOverlay);
            hideLoadProgress(isHideLoadProgress);
            //添加到缓存之中
            VideoSubscribeUtil.getInstance().addVideoRender(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the renderer to the largest rectangle that keeps the video's aspect ratio and fits
     * inside the parent's measured size, after resetting zoom. The video size comes from oriWidth
     * and oriHeight, or from the publication settings when either is zero. A missing parent, an
     * unknown size or an unmeasured parent leaves the layout unchanged.
     */
    private void mixRenderToLandscapeByRate() {
        try {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup == null) {
                return;
            }

            //原本的宽和高
            int videoWidth = oriWidth;
            int videoHeight = oriHeight;
            if (videoWidth == 0 || videoHeight == 0) {
                if (lastRemoteStream != null && lastRemoteStream.publicationSettings != null && lastRemoteStream.publicationSettings.videoPublicationSettings != null) {
                    videoWidth = lastRemoteStream.publicationSettings.videoPublicationSettings.resolutionWidth;
                    videoHeight = lastRemoteStream.publicationSettings.videoPublicationSettings.resolutionHeight;
                }else{
                    return;
                }
            }

            LogUtils.debugInfo("进入了缩放方法：原视频宽="+videoWidth+",原视频高="+videoHeight);
            if (videoWidth <= 0 || videoHeight <= 0) {
                return;
            }

            //小屏的宽和高
            int pWidth = viewGroup.getMeasuredWidth();
            int pHeight = viewGroup.getMeasuredHeight();
            LogUtils.debugInfo("进入了缩放方法：屏幕宽="+pWidth+",屏幕高="+pHeight);
            if (pWidth <= 0 || pHeight <= 0) {
                return;
            }

            // Dividing both video sides by the larger of the two ratios makes the limiting side
            // match the parent exactly. Example: a 1280x720 video in a 640x640 parent gives
            // max(2.0, 1.125) = 2.0, so the renderer becomes 640x360. A 320x240 video in the same
            // parent gives max(0.5, 0.375) = 0.5, so it is enlarged to 640x480.
            float defaultScale = Math.max((float) videoWidth / pWidth, (float) videoHeight / pHeight);
            // Math.ceil rounds any fractional result up, so float error in the division can make a
            // side one pixel larger than the exact quotient.
            int ftWidth = (int) Math.ceil((float) videoWidth / defaultScale);
            int ftHeight = (int) Math.ceil((float) videoHeight / defaultScale);


          
            if (gestureView != null) {
                gestureView.setScaleX(1f);
                gestureView.setScaleY(1f);
            }
            if (gestureViewBinder != null) {
                gestureViewBinder.setScale(1f);
            }
            if (fullRenderer != null) {
              
                //按视频比例设置大小
                fullRenderer.setScaleX(1f);
                fullRenderer.setScaleY(1f);
                ViewGroup.LayoutParams fullParams = fullRenderer.getLayoutParams();
                FrameLayout.LayoutParams frps = (FrameLayout.LayoutParams) fullParams;
                frps.width = ftWidth;
                frps.height = ftHeight;
                LogUtils.debugInfo("进入了缩放方法：设置新的屏幕宽="+frps.width+",屏幕高="+frps.height);
                fullRenderer.setLayoutParams(frps);

            }else{
                LogUtils.debugInfo("进入了缩放方法：控件为null，不执行设置大小");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugInfo("进入了缩放方法：失败："+e.getMessage());
        }
    }


    /**
     * Starts the overlay polling on the Timer's own thread, first after 1 second and then every 2
     * seconds. A timer already running is cancelled first, so calling this twice still leaves only
     * one poller.
     */
    private void startGetVideoLog() {
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = null;
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Type 2 is passed straight through to SubscrbeStats. The resulting text update
                // touches a TextView, so it is posted to the UI thread.
                getDebugStats(2, new MeetCallBack<VideoStats>() {
                    @Override
                    public void onSuccess(VideoStats value) {
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                               
                                    try {
                                        // The text is built as three lines: resolution and codec;
                                        // frame rate and bitrate; then round-trip time in ms,
                                        // packet loss in percent and jitter in ms. A null result
                                        // leaves the previous text on screen.
                                        if (videoStatusTextView != null && value != null) {
                                            String log = "";
                                            log += "分辨率：" + value.getResolution() + "    " + "编码：" + value.getVideoCodec() + "\n";
                                            log += "帧率：" + value.getFrameRate() + "     " + "码率：" + value.getBitrate() + "\n";
                                            log += "循环时间：" + value.getRoundTripTime() + "ms     " + "丢包率：" + value.getPackeLossRate() + "%      " + "抖动：" + value.getJitter() + "ms\n";
                                            videoStatusTextView.setText(log);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                               

                            }
                        });
                    }

                    // Stats failures are ignored, so the overlay keeps whatever it showed last.
                    @Override
                    public void onFailed(int errorCode, String message) {

                    }


                });

            }
        }, 1000L, 2000L);

    }

    /**
     * Posts the 5-second fallback that clears the recovery flags, but only while a recovery is in
     * progress; that is why dealProgressError sets isDealProgressErroring before calling this. It
     * sets isHaveBlackTaging so callers know to remove the queued copy before posting again. It
     * does nothing after release, which sets the renderer and the runnable to null.
     */
    public void addReleaseBalckTagRunnable() {
        if (!isDealProgressErroring) {
            return;
        }
        try {
            LogUtils.debugInfo("------------>添加监听黑屏的监听");
            if (fullRenderer != null) {
                if (onReleaseBlackTagRunnable != null) {
                    isHaveBlackTaging=true;
                    fullRenderer.postDelayed(onReleaseBlackTagRunnable, 5000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the black-screen watchdog by posting onVideoBlackScreenRunnable for 10 seconds later,
     * unless the flag shows it is already armed. A drawn frame, any finished or refused remote
     * load, or release disarms it again through removeVideoBalckScreenRunnable.
     */
    public void addVideoBalckScreenRunnable() {
        if (isAddVideoBalckScreenRunnable) {
            return;
        }
        try {
            LogUtils.debugInfo("------------>添加监听黑屏的监听");
            if (fullRenderer != null) {
                if (onVideoBlackScreenRunnable != null) {
                    isAddVideoBalckScreenRunnable=true;
                    fullRenderer.postDelayed(onVideoBlackScreenRunnable, 10000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Switches to a local stream: any remote track is detached and the remote reference dropped
     * first, then the new stream is attached and this view's cache entry is updated with a null
     * publisher. A null stream leaves the view with the remote track already detached and nothing
     * attached.
     */
    @Override
    public void changeLocalVideo(KtyLocalStream stream) {
        clearRemoteVideoRender();
        lastRemoteStream = null;
        if (stream != null) {
            lastLocalStream = stream;
            lastLocalStream.attach(fullRenderer);
              //添加到缓存之中
            VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, null);
        }
    }


    //切换远端视频流
    @Override
    public void changeRemoteVideo(RemoteStream stream, SubscribePeerConnectCacheBean publisherId) {
        // Counterpart of changeLocalVideo: the local track is detached and dropped first. The
        // remote stream is attached and the cache updated with the publisher only if it carries
        // video; otherwise lastRemoteStream keeps its previous value while the local track is
        // already gone.
        clearLocalVideoRender();
        lastLocalStream = null;
        if (stream != null) {
            if (stream.hasVideo()) {
                lastRemoteStream = stream;
                lastRemoteStream.attach(fullRenderer);
                //添加到缓存之中
                VideoSubscribeUtil.getInstance().updateCacheVideoRenderList(videoRenderViewId, publisherId);
            }
        }
    }

    /**
     * Blanks the last drawn frame without detaching any stream or changing any flag.
     */
    public void clearImage() {
        if (fullRenderer != null) {
            fullRenderer.clearImage();
        }
    }

    //清空本地视频
    public void clearLocalVideoRender() {
        // Clearing isLoadLocalStream stops recoverLoadLocalStream from bringing the local view
        // back. The detach only happens when the stream has video, and emptying lastRemoteStreamId
        // makes updateVideoRenderStream ignore later updates. lastLocalStream itself is kept,
        // which lets loadLocalStream compare stream ids on the next load.
        try {
            isLoadLocalStream = false;
            if (lastLocalStream != null && fullRenderer != null && lastLocalStream.hasVideo()) {

                LogUtils.debugInfo("clearLocalVideoRender");
                lastRemoteStreamId="";
                lastLocalStream.detach(fullRenderer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清空远端视频
    public void clearRemoteVideoRender() {
        // isLoadRemoteStream drops to false even when no remote stream is held. If the held stream
        // has video, the method detaches it, flags it for reattachment, empties the id used by
        // recovery and updates, makes hasVideo report false and zeroes the stored size so the
        // sizing methods fall back to publication settings. lastRemoteStream is kept.
        try {
            isLoadRemoteStream=false;
            if (lastRemoteStream != null) {
                if (lastRemoteStream.hasVideo() && fullRenderer != null) {
                    //重新订阅的时候直接去加载
                    isNeedAttachRemoteStream=true;
                    lastRemoteStreamId="";
                    LogUtils.debugInfo("clearRemoteVideoRender");
                    lastRemoteStream.detach(fullRenderer);
                    //清空视频显示
                    isShowRemoteStreamVideo=false;
                    oriWidth=0;
                    oriHeight=0;
                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets only the stats object behind getStats; the overlay's debugStats keeps its state.
     */
    public void clearStats() {
        if (subscrbeStats != null) {
            subscrbeStats.clearStats();
        }
    }

    /**
     * Handles an access-node error by dropping this view's subscription and resubscribing to
     * lastRemoteStreamId through loadRemoteStreamToDealError. Unlike dealProgressError it does not
     * check the meeting connection and posts no 5-second fallback, so the flag is cleared only by
     * one of the two callbacks. A refusal inside loadRemoteStreamToDealError also arrives through
     * onFailed.
     */
    @Override
    public void dealAccessNodeError() {
        try {
            LogUtils.debugInfo("---》dealAccessNodeError 出现黑屏，直接干掉这条线重新去拉流2222");
            // Set before unsubscribing, so remote loads started meanwhile are refused instead of
            // competing with the resubscribe.
            isDealProgressErroring = true;
            VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

            loadRemoteStreamToDealError(lastRemoteStreamId, new MeetActionCallBack() {
                @Override
                public void onSuccess() {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅成功22222");

                }

                @Override
                public void onFailed(int errorCode, String message) {
                    isDealProgressErroring = false;
                    LogUtils.debugInfo("---》出现黑屏，重新订阅失败22222:" + message);
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Body of the black-screen watchdog, also callable directly. It returns if a recovery is
     * already running. Otherwise it disarms the watchdog without resetting dealProgressErrorCount
     * and, only while the meeting is connected, unsubscribes and resubscribes to
     * lastRemoteStreamId with the 5-second fallback running.
     */
    public void dealProgressError() {
        try {
            if (isDealProgressErroring) {
                LogUtils.debugInfo("---》正在处理出现黑屏，不处理111111:");
                return;
            }
            // Clearing the armed flag lets addVideoBalckScreenRunnable arm the watchdog again
            // after this run.
            isAddVideoBalckScreenRunnable=false;
            removeVideoBalckScreenRunnableNotClearCount();
           
            // While disconnected nothing is resubscribed and isDealProgressErroring stays false,
            // so the next remote load is handled normally.
            if (ConferenceOperation.getInstance().isMeetConnect()) {
                LogUtils.debugInfo("---》出现黑屏，直接干掉这条线重新去拉流111111");
                isDealProgressErroring = true;
                //先直接干掉
                VideoSubscribeUtil.getInstance().unsubscribeVideoStream(videoRenderViewId);

                //添加或重新添加释放黑屏标记的监听
               if(!isHaveBlackTaging){
                   //添加黑色监听
                   addReleaseBalckTagRunnable();
               }else{
                   // The queued copy is removed before posting again, so the 5-second countdown
                   // restarts from now instead of two runnables being queued.
                   removeReleaseBalckTagRunnable();
                   addReleaseBalckTagRunnable();
               }

                loadRemoteStreamToDealError(lastRemoteStreamId, new MeetActionCallBack() {
                    @Override
                    public void onSuccess() {
                        // Either result ends the recovery, so the fallback is cancelled before the
                        // flag is cleared. Otherwise it would later fire on a flag that a newer
                        // recovery might have set.
                        if(isHaveBlackTaging) {
                            removeReleaseBalckTagRunnable();
                        }
                    
                        isDealProgressErroring = false;
                        LogUtils.debugInfo("---》出现黑屏，重新订阅成功111111");
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {

                        if(isHaveBlackTaging) {
                            removeReleaseBalckTagRunnable();
                        }
                        
                        isDealProgressErroring = false;
                        LogUtils.debugInfo("---》出现黑屏，重新订阅失败111111:" + message);
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same resubscribe as dealAccessNodeError, but the result is passed on to the caller's
     * callback, which may be null. The flag is cleared before that callback runs, and any
     * exception it throws is caught here, so the recovery state stays consistent even if the
     * caller fails.
     */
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
                public void onFailed(int errorCode, String message) {
                    isDealProgressErroring = false;
                    try {

                        LogUtils.debugInfo("---》出现黑屏，重新订阅失败3333:" + message);
                        if (meetCallBack != null) {
                            meetCallBack.onFailed(errorCode, message);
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
     * Passes touch events to the zoom binder and returns its result; without zoom it returns
     * false, so the event is reported as not consumed.
     */
    public boolean dealTouch(MotionEvent motionEvent) {
        if (gestureViewBinder != null) {
            return gestureViewBinder.dealTouch(motionEvent);
        }
        return false;
    }

    //释放本地的流
    public void disposeVideo() {
        // Unpublishes the local video through MineAudioVideoUtil when a local stream is held, then
        // unsubscribes the remote stream and removes this view's renderer entry from
        // VideoSubscribeUtil. The two remote steps catch their own exceptions, so a failed
        // unsubscribe still removes the entry. Both references end up null.
        if (lastLocalStream != null) {
            //停止发布本地流的视频流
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
            //从缓存中移除，同时移除视频的通道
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
     * Returns true, meaning disconnected, unless a peer connection exists for this view and
     * reports an ICE state; PeerConnectStatusUtil then decides. A view with no subscription
     * therefore counts as disconnected.
     */
    public boolean getPeerConnectIsDisConnect() {
        boolean isDisconnect = true;
        PeerConnectionChannel peerConnectionChannel = VideoSubscribeUtil.getInstance().getPeerConnectionChannel(videoRenderViewId);
        if (peerConnectionChannel != null) {
            if (peerConnectionChannel.getIceConnectionState() != null) {
                isDisconnect = PeerConnectStatusUtil.isPeerDisconnect(peerConnectionChannel.getIceConnectionState());
            }
        }
        return isDisconnect;
    }

    @Override
    public RemoteStream getRemoteStream() {
        return lastRemoteStream;
    }

    /**
     * Stats for callers: it reads this view's subscription stats into VideoStats with
     * subscrbeStats. If the view has no subscription the callback is never called, so callers must
     * not wait on it unconditionally. A stats failure reports code 6046.
     */
    public void getStats(final int type, final MeetCallBack<VideoStats> meetCallBack) {
        Subscription subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(videoRenderViewId);
        if (subscription != null) {
            subscription.getStats(new ActionCallback<RTCStatsReport>() {
                @Override
                public void onSuccess(RTCStatsReport result) {
                    if(subscrbeStats==null){
                        subscrbeStats=new SubscrbeStats();
                    }
                    VideoStats videoStats = subscrbeStats.getUpdateStats(result, false, type);
                    meetCallBack.onSuccess(videoStats);
                }

                @Override
                public void onFailure(KtyError error) {
                    meetCallBack.onFailed(6046, "获取视频状况失败");
                }
            });
        }
    }

    @Override
    public String getViewId() {
        return videoRenderViewId;
    }

    //是否显示了视频
    public boolean hasVideo() {
        // Requires both a remote stream with video and the isShowRemoteStreamVideo flag, so a
        // local stream alone always yields false.
        if (lastRemoteStream != null) {
            return lastRemoteStream.hasVideo() && isShowRemoteStreamVideo;
        }
        return false;
    }

    /**
     * Stores the flag so later loadLocalStream calls respect it, and applies it to the spinner
     * now; passing false makes the spinner visible immediately, even with no load running.
     */
    public void hideLoadProgress(boolean isHideLoadProgress) {
        this.isHideLoadProgress = isHideLoadProgress;
        if (fullRendererProgress != null) {
            fullRendererProgress.setVisibility(isHideLoadProgress ? GONE : VISIBLE);
        }
    }

    //只需要直接加载缓存中的流
    public void isNeedReloadStream(boolean isNeedReloadStream) {
        this.isNeedReloadStream = isNeedReloadStream;
    }

    //加载当前缓存的视频
    public void loadCacheVideo(final MeetCallBack<Void> meetCallBack) {
        // Subscribes to RemoteStreamUtil's single stream on a background thread, without the
        // connection, recovery or isApplying checks the remote loads use. Both outcomes mute this
        // view's subscription at once, and when isSubscript is true the stream cached for this
        // view is attached on the UI thread. onFailed, including the null-stream case, runs off
        // the UI thread.
        ThreadPoolUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                RemoteStream remoteSingleStream = RemoteStreamUtil.getRemoteSingleStream();
                if (fullRenderer == null || remoteSingleStream == null) {
                    meetCallBack.onFailed(1, "流为空或者videoRender控件为空");
                    return;
                } else {
                    VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteSingleStream, new SubscriptionVideoCallback() {
                        @Override
                        public void onFailure(String message) {
                            VideoRender.this.muteVideo();
                            meetCallBack.onFailed(1, message);
                        }

                        @Override
                        public void onSuccess(final int oriVideoWidth, final int oriVideoHeight, final boolean isSubscript) {
                            VideoRender.this.muteVideo();
                            
                            ThreadPoolUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fullRendererProgress != null) {
                                        fullRendererProgress.setVisibility(GONE);
                                    }
                                    if(isSubscript){
                                        LogUtils.debugInfo("订阅了新的连接，赋值");
                                        lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                        try {
                                            // A null stream from the cache turns into a
                                            // NullPointerException here, which is caught and
                                            // leaves nothing attached; the caller still gets
                                            // onSuccess.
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
                        public void updateVideoSize(int width, int height) {
                            // Size updates go to the interface's shared default handling; this
                            // view does not store them, so oriWidth and oriHeight are not updated
                            // from here.
                            SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                        }
                    });
                }
            }
        });

    }


    /**
     * Shows this device's camera stream. It fails at once if there is no local stream with video,
     * no own participant record, or that participant's video is muted. Any remote track is muted
     * and detached first. Then, on a background thread, the local stream is attached, the view
     * registers with MineAudioVideoUtil and success is reported from that thread.
     */
    public void loadLocalStream(final MeetCallBack<Void> meetActionCallBack) {
        // Set before any check, so recoverLoadLocalStream retries later even when this call fails
        // on its checks.
        isLoadLocalStream = true;
        final KtyLocalStream localStream = MineAudioVideoUtil.getInstance().getLocalStream();
        if (localStream == null || !localStream.hasVideo()) {
            meetActionCallBack.onFailed(1, "流为空或者localVideoRender控件为空或者没有视轨");
            return;
        } else {
            MeetPersonBean meetPersonBean = KTMeetEngine.getMyMeetPersonBean();
            if(meetPersonBean==null||meetPersonBean.isVideoMute()){
                meetActionCallBack.onFailed(1, "视频没有打开");
                return;
            }
            lastRemoteStreamId="";
            //清除远端流前记录是否加载了远端流
            final boolean wasLoadRemoteStream = isLoadRemoteStream;
            //需要清除远端流
           if(wasLoadRemoteStream) {
               muteVideo();
               this.clearRemoteVideoRender();
           }
          
            this.clearStats();
            if (fullRenderer == null || fullRendererProgress == null) {
                meetActionCallBack.onFailed(1, "流为空或者localVideoRender控件为空");
                return;
            }
            LogUtils.debugInfo("加载本地视频1");
            if (wasLoadRemoteStream) {
                fullRenderer.clearImage();
            }
            LogUtils.debugInfo("加载本地视频2");
            if (!isHideLoadProgress) {
                fullRendererProgress.setVisibility(VISIBLE);
            }
            LogUtils.debugInfo("加载本地视频3");
            isLoadLocalStream = true;

            // Registers the first-frame listener again, so the spinner made visible just above is
            // hidden once the local video draws.
            addVideoLoadingListener();
            
            ThreadPoolUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debugInfo("加载本地视频4");
                    LogUtils.debugInfo("加载本地视频5");
                    if (VideoRender.this.lastLocalStream == null) {
                        try {
                            LogUtils.debugInfo("加载本地流----->1:");
                            VideoRender.this.lastLocalStream = localStream;
                            VideoRender.this.lastLocalStream.attach(VideoRender.this.fullRenderer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.debugInfo("加载本地流失败1:" + e.getMessage());
                        }

                    } else {
                        try {
                            LogUtils.debugInfo("加载本地流----->2:");
                            // A previous local stream is detached only when its id differs; the
                            // same stream is simply attached again.
                            if (!VideoRender.this.lastLocalStream.id().equals(localStream.id())) {
                                if (VideoRender.this.lastLocalStream.hasVideo()) {
                                    LogUtils.debugInfo("加载本地流----->3:");
                                    VideoRender.this.lastLocalStream.detach(VideoRender.this.fullRenderer);
                                }
                            }
                            VideoRender.this.lastLocalStream = localStream;
                            VideoRender.this.lastLocalStream.attach(VideoRender.this.fullRenderer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.debugInfo("加载本地流失败2:" + e.getMessage());
                        }
                    }

                    // Registration and onSuccess happen even if attach threw above, since that
                    // exception was only printed.
                    MineAudioVideoUtil.getInstance().addLocalVideoRender(VideoRender.this);
                    meetActionCallBack.onSuccess(null);
                }
            });

        }
    }

    /**
     * Main entry for showing one publisher's stream. The checks run in order: meeting connected;
     * no recovery running, which instead restarts the 5-second fallback; isApplying false; stream
     * found; not audio-only; video on unless it is a shared stream. Every refusal disarms the
     * watchdog, and those from the stream lookup on also mute this view. The subscribe runs on a
     * background thread and success finishes on the UI thread.
     */
    public void loadRemoteStream(final String publisherId, final MeetActionCallBack meetCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying=false;
            meetCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
       
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
           
            // Each load refused during recovery pushes the flag-clearing fallback 5 seconds
            // further out, so recovery ends 5 seconds after the latest refused load at the
            // earliest.
            if(!isHaveBlackTaging){
                //添加黑色监听
                addReleaseBalckTagRunnable();
            }else{
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            
            meetCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }
        
        if (isApplying) {
            removeVideoBalckScreenRunnable();
            meetCallBack.onFailed(1, "正在加载视频中，不执行load");
            return;
        }
        isLoadRemoteStream = true;
        // Stored before the stream lookup, so even a publisher that is then refused becomes the id
        // that recovery and updateVideoRenderStream use.
        lastRemoteStreamId = publisherId;
        
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(publisherId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
 
        // Streams that isShareStream recognizes skip the per-publisher video-enabled check.
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            boolean remoteHasVideo = RemoteStreamUtil.isRemoteHasVideo(remoteStream.id());
            if (!remoteHasVideo) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                meetCallBack.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }

        }

        // The subscribe call is made off the UI thread, and its success work is posted back to the
        // UI thread because it touches the spinner and the renderer.
        ThreadPoolUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                    @Override
                    public void onFailure(String message) {
                        VideoRender.this.isApplying = false;
                        // After a failed subscribe the track is flagged for reattachment and this
                        // view's subscription is muted before the caller is told.
                        isNeedAttachRemoteStream=true;
                        removeVideoBalckScreenRunnable();
                        VideoRender.this.muteVideo();
                        meetCallBack.onFailed(1, message);

                    }

                    @Override
                    public void onSuccess(final int oriVideoWidth, final int oriVideoHeight,final boolean isSubscript) {
                        VideoRender.this.isApplying = false;
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fullRendererProgress != null) {
                                    fullRendererProgress.setVisibility(GONE);
                                }
                                // Only a fresh subscription, with isSubscript true, fetches the
                                // stream cached for this view and attaches it; otherwise the
                                // current attachment is left as it is.
                                if(isSubscript){
                                    LogUtils.debugInfo("订阅了新的连接，赋值");
                                    lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                    try {
                                        lastRemoteStream.attach(fullRenderer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The watchdog is disarmed on success even if no frame has been
                                // drawn yet, so a black screen after a successful subscribe is not
                                // caught unless the watchdog is armed again.
                                removeVideoBalckScreenRunnable();
                                isNeedAttachRemoteStream=false;
                                if (meetCallBack != null) {
                                    meetCallBack.onSuccess();
                                }
                            }
                        });
                    }
                    @Override
                    public void updateVideoSize(int width, int height) {
                        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                    }
                });
            }
        });

    }

    //加载MCU的拼接画面
    public void loadRemoteStreamByMcu(final boolean isSingle, final VideoContants.RemoteVideoProfileType remoteVideoProfileType, final MeetActionCallBack meetCallBack) {
        // Loads a mixed stream: RemoteStreamUtil's single stream when isSingle is true, else the
        // common stream. It has the connection and recovery checks of loadRemoteStream, but no
        // isApplying check and no video-enabled check, and it leaves lastRemoteStreamId unchanged,
        // so recovery and updates still target the last publisher id. The requested profile may be
        // lowered before subscribing.
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying=false;
            meetCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }
     
        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();
           
            if(!isHaveBlackTaging){
                //添加黑色监听
                addReleaseBalckTagRunnable();
            }else{
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }
            
            meetCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }
       
        isLoadRemoteStream = true;
        final RemoteStream remoteStream;
        if (isSingle) {
            remoteStream = RemoteStreamUtil.getRemoteSingleStream();
        } else {
            remoteStream = RemoteStreamUtil.getRemoteCommonStream();
        }

        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;

        }
        VideoContants.RemoteVideoProfileType profileType;

        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            // An H1080P or H720P request is lowered to S480P when isExist1080Or720PVideoPc, given
            // this view's id, returns true. For example, asking for H720P while such a stream
            // exists subscribes at S480P, while asking for S480P, or anything else, passes
            // unchanged. Shared streams always keep the requested profile.
            if (remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H1080P || remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H720P) {
                if (VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {//已经存在一个1080P或720P的视频流
                    profileType = VideoContants.RemoteVideoProfileType.S480P;
                } else {
                    profileType = remoteVideoProfileType;
                }
            } else {
                profileType = remoteVideoProfileType;
            }
        } else {
            profileType = remoteVideoProfileType;
        }


        ThreadPoolUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteStream, profileType, new SubscriptionVideoCallback() {
                    @Override
                    public void onFailure(String message) {
                        // On this path a failure does not flag the track for reattachment; it only
                        // clears isApplying, disarms the watchdog and mutes.
                        VideoRender.this.isApplying = false;
                        removeVideoBalckScreenRunnable();
                        VideoRender.this.muteVideo();
                        meetCallBack.onFailed(1, message);
                    }

                    @Override
                    public void onSuccess(final int oriVideoWidth, final int oriVideoHeight, final boolean isSubscript) {
                        VideoRender.this.isApplying = false;
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fullRendererProgress != null) {
                                    fullRendererProgress.setVisibility(GONE);
                                }
                                if(isSubscript){
                                    LogUtils.debugInfo("订阅了新的连接，赋值");
                                    lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                    try {
                                        lastRemoteStream.attach(fullRenderer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                removeVideoBalckScreenRunnable();
                                if (meetCallBack != null) {
                                    meetCallBack.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void updateVideoSize(int width, int height) {
                        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                    }
                });
            }
        });

    }

    /**
     * The resubscribe used by the recovery paths. It has no connection, recovery or isApplying
     * check, since isDealProgressErroring is already set when it runs, but it keeps the stream
     * checks. It never sets isApplying to true and leaves lastRemoteStreamId unchanged. On success
     * it disarms the watchdog before the optional reattach.
     */
    public void loadRemoteStreamToDealError(final String publisherId, final MeetActionCallBack meetCallBack) {
        isLoadRemoteStream = true;
        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(publisherId);
        // A missing, audio-only or video-off stream fails back through meetCallBack synchronously,
        // so the caller's onFailed clears the recovery flag before this method returns.
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }
       
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            boolean remoteHasVideo = RemoteStreamUtil.isRemoteHasVideo(remoteStream.id());
            if (!remoteHasVideo) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                meetCallBack.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }
        }
        
        ThreadPoolUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                    @Override
                    public void onFailure(String message) {
                        isNeedAttachRemoteStream=true;
                        VideoRender.this.muteVideo();
                        meetCallBack.onFailed(1, message);

                    }
                    @Override
                    public void onSuccess(final int oriVideoWidth, final int oriVideoHeight,final boolean isSubscript) {
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fullRendererProgress != null) {
                                    fullRendererProgress.setVisibility(GONE);
                                }
                                removeVideoBalckScreenRunnable();
                                isNeedAttachRemoteStream=false;
                                if (isSubscript) {
                                    LogUtils.debugInfo("订阅了新的连接，赋值");
                                    lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                    try {
                                        lastRemoteStream.attach(fullRenderer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (meetCallBack != null) {
                                    meetCallBack.onSuccess();
                                }
                            }
                        });
                    }
                    @Override
                    public void updateVideoSize(int width, int height) {
                        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                    }
                });
            }
        });

    }

    //放大缩放的功能，将view填充满全屏
    public void mixLocalScreenToFull() {
        // Schedules fixLocalStreamRenderToOrigin on the UI thread, where the layout params are
        // changed; nothing is scheduled once release has set the renderer to null.
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fixLocalStreamRenderToOrigin();
                }
            });
        }
    }

    //按视频的宽高比例缩放当前view
    public void mixScreenRenderer() {
        // Schedules the aspect-ratio resize on the UI thread; like the other two sizing entry
        // points it is skipped after release.
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mixRenderToLandscapeByRate();
                }
            });

        }
    }

    //放大缩放的功能，将view填充整个屏幕
    public void mixScreenToFull() {
        // Schedules the parent-filling resize, which needs a known remote video size, on the UI
        // thread.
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
     * Mutes this view's subscription through VideoSubscribeUtil. It also sets isLoadRemoteStream
     * to true, so a later loadLocalStream treats the view as having shown remote video, mutes it
     * again and clears its last image.
     */
    public void muteVideo() {
        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            VideoSubscribeUtil.getInstance().muteSubscription(videoRenderViewId);
        }
    }

    @Override
    public void recoverLoadLocalStream() {
        // Reruns loadLocalStream on the UI thread only when isLoadLocalStream is still set, that
        // is, a local load was requested and clearLocalVideoRender has not run since. Both results
        // are ignored.
        if (isLoadLocalStream) {
            LogUtils.debugInfo("恢复本地视频显示");
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadLocalStream(new MeetCallBack<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {

                        }
                    });
                }
            });
        }
    }


    //资源的释放
    public void release() {
        // Full teardown. The overlay timer stops right away. Then, on a background thread, the
        // remote and local tracks are detached and disposeVideo unpublishes and unsubscribes.
        // Finally, on the UI thread, the zoom binder is released, both delayed runnables are
        // cancelled, the frame listener is removed, the renderer is paused and released and the
        // references are set to null. Afterwards methods guarded by the fullRenderer null check do
        // nothing.
        if (fullRenderer != null) {
            stopGetVideoLog();
            ThreadPoolUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    VideoRender.this.clearRemoteVideoRender();
                    VideoRender.this.clearLocalVideoRender();
                    VideoRender.this.disposeVideo();
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because a second release call may
                            // already have set the renderer to null.
                            if (fullRenderer != null) {
                                try {
                                    if (gestureViewBinder != null) {
                                        gestureViewBinder.release();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The runnables are removed before they are set to null;
                                    // afterwards the remove methods skip a null runnable, so a
                                    // queued one could no longer be cancelled.
                                    removeReleaseBalckTagRunnable();
                                    removeVideoBalckScreenRunnable();
                                    onReleaseBlackTagRunnable=null;
                                    onVideoBlackScreenRunnable=null;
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
                               
                                // Dropping these references releases the listeners, streams and
                                // context even if something still holds on to this view.
                                fullFrameListener=null;
                                videoRenderOnClickListener=null;
                                videoLoadListener=null;
                                lastLocalStream=null;
                                lastRemoteStream=null;
                                subscrbeStats=null;
                                debugStats=null;
                                fullRenderer=null;
                                gestureView=null;
                                gestureViewBinder=null;
                                fullRendererProgress=null;
                                mContext=null;
                            }

                        }
                    });

                }
            });
        }
    }

    //资源的释放,但是不释放本地流
    public void releaseByNoUnPublishLocalVideo() {
        // Same teardown as release except that disposeVideo is skipped: the local video stays
        // published, the remote subscription is not unsubscribed and this view's renderer entry
        // stays in VideoSubscribeUtil. debugStats is also left set.
        if (fullRenderer != null) {
            stopGetVideoLog();
            ThreadPoolUtil.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    VideoRender.this.clearRemoteVideoRender();
                    VideoRender.this.clearLocalVideoRender();
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fullRenderer != null) {
                                try {
                                    if (gestureViewBinder != null) {
                                        gestureViewBinder.release();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                try {
                                    removeReleaseBalckTagRunnable();
                                    removeVideoBalckScreenRunnable();
                                    onReleaseBlackTagRunnable=null;
                                    onVideoBlackScreenRunnable=null;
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
                                
                                fullFrameListener=null;
                                videoRenderOnClickListener=null;
                                videoLoadListener=null;
                                lastLocalStream=null;
                                lastRemoteStream=null;
                                subscrbeStats=null;
                                fullRenderer=null;
                                gestureView=null;
                                gestureViewBinder=null;
                                fullRendererProgress=null;
                                mContext=null;
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * Cancels the queued fallback and clears isHaveBlackTaging, but leaves isDealProgressErroring
     * as it is; the caller decides when recovery ends.
     */
    public void removeReleaseBalckTagRunnable() {
        try {
            LogUtils.debugInfo("------------->移除释放黑屏的标记的监听");
            if (fullRenderer != null) {
                if (onReleaseBlackTagRunnable != null) {
                    isHaveBlackTaging=false;
                    fullRenderer.removeCallbacks(onReleaseBlackTagRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //移除黑屏监听，同时清空计数
    public void removeVideoBalckScreenRunnable() {
        // Every exit of a remote load, successful or refused, calls this, as does the frame
        // listener. Without a renderer or runnable, as after release, the counter and the armed
        // flag are left as they were.
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null) {
                if (onVideoBlackScreenRunnable != null) {
                    dealProgressErrorCount = 0;
                    isAddVideoBalckScreenRunnable=false;
                    fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same disarm as removeVideoBalckScreenRunnable but keeps dealProgressErrorCount;
     * dealProgressError uses it when the watchdog has just fired.
     */
    public void removeVideoBalckScreenRunnableNotClearCount() {
        try {
            LogUtils.debugInfo("------------->移除监听黑屏的监听");
            if (fullRenderer != null) {
                if (onVideoBlackScreenRunnable != null) {
                    isAddVideoBalckScreenRunnable=false;
                    fullRenderer.removeCallbacks(onVideoBlackScreenRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only to the renderer; the isMirror field keeps the value read from XML.
     */
    public void setMirror(boolean mirror) {
        if (fullRenderer != null) {
            fullRenderer.setMirror(mirror);
        }
    }

    /**
     * Only stored; it takes effect the next time changeViewSize runs, and the current size is not
     * recomputed.
     */
    public void setNeedMixScreen(boolean isNeedMixScreen) {
        this.isNeedMixScreen = isNeedMixScreen;
    }

    /**
     * Lets the zoom binder recompute its geometry after a configuration change; without zoom this
     * does nothing.
     */
    public void setOnConfigurationChanged() {
        if(gestureViewBinder!=null){
            gestureViewBinder.refreshCalculate();
        }
    }

    /**
     * Reaches only a binder that already exists; a listener set before setZoom(true) is not kept
     * anywhere and is lost.
     */
    public void setOnScaleListener(OnScaleListener onScaleListener) {
        if(gestureViewBinder!=null){
            gestureViewBinder.setOnScaleListener(onScaleListener);
        }
    }


    public void setVideoLoadListener(VideoLoadListener videoLoadListener) {
        this.videoLoadListener = videoLoadListener;
    }

    /**
     * Stored for the next setZoom(true). A binder that already exists keeps the listener it was
     * bound with, which is null for one created during construction.
     */
    public void setVideoRenderOnClickListener(VideoRenderOnClickListener videoRenderOnClickListener) {
        this.videoRenderOnClickListener = videoRenderOnClickListener;
    }

    /**
     * Immediate parent-filling resize on the UI thread, with the same steps as
     * fixLocalStreamRenderToOrigin. A missing parent or one not yet measured leaves the layout
     * unchanged.
     */
    public void setVideoRenderToFullScreen() {

        ThreadPoolUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup == null) {
                    return;
                }

                //小屏的宽和高
                int pWidth = viewGroup.getMeasuredWidth();
                int pHeight = viewGroup.getMeasuredHeight();
                LogUtils.debugInfo("setVideoRenderToFullScreen进入了缩放方法：屏幕宽="+pWidth+",屏幕高="+pHeight);

                if (pWidth <= 0 || pHeight <= 0) {
                    return;
                }
                if(gestureView!=null) {
                    gestureView.setScaleX(1f);
                    gestureView.setScaleY(1f);
                }
                if(gestureViewBinder!=null){
                    gestureViewBinder.setScale(1f);
                }
                if (fullRenderer != null) {
                    fullRenderer.setScaleX(1f);
                    fullRenderer.setScaleY(1f);
                    LogUtils.debugInfo("setVideoRenderToFullScreen全屏显示");
                    //全屏显示
                    ViewGroup.LayoutParams fullParams = fullRenderer.getLayoutParams();
                    FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) fullParams;
                    rp.width = pWidth;
                    rp.height = pHeight;
                    fullRenderer.setLayoutParams(rp);
                }

            }
        });
    }

    /**
     * Same resize, run 800 ms later on the UI thread, so a parent laid out within that time
     * reports its real size. If it still reports zero, nothing changes.
     */
    public void setVideoRenderToFullScreenDelay() {
        if (fullRenderer != null) {
            ThreadPoolUtil.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup viewGroup = (ViewGroup) getParent();
                    if (viewGroup == null) {
                        return;
                    }

                    //小屏的宽和高
                    int pWidth = viewGroup.getMeasuredWidth();
                    int pHeight = viewGroup.getMeasuredHeight();
                    LogUtils.debugInfo("fixLocalStreamRenderToOrigin进入了缩放方法：屏幕宽="+pWidth+",屏幕高="+pHeight);

                    if (pWidth <= 0 || pHeight <= 0) {
                        return;
                    }
                    if(gestureView!=null) {
                        gestureView.setScaleX(1f);
                        gestureView.setScaleY(1f);
                    }
                    if(gestureViewBinder!=null){
                        gestureViewBinder.setScale(1f);
                    }
                    if (fullRenderer != null) {
                        fullRenderer.setScaleX(1f);
                        fullRenderer.setScaleY(1f);
                        LogUtils.debugInfo("fixLocalStreamRenderToOrigin全屏显示");
                        //全屏显示
                        ViewGroup.LayoutParams fullParams = fullRenderer.getLayoutParams();
                        FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) fullParams;
                        rp.width = pWidth;
                        rp.height = pHeight;
                        fullRenderer.setLayoutParams(rp);
                    }

                }
            }, 800);

        }
    }

    /**
     * FIT maps to aspect-fit and FULL to aspect-balanced; any other value, null included, falls
     * back to aspect-fit.
     */
    public void setVideoScalingType(VideoScalingType videoScalingType) {
        if (fullRenderer != null) {
            if (videoScalingType == VideoScalingType.FIT) {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            } else if (videoScalingType == VideoScalingType.FULL) {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            } else {
                fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            }
        }
    }

  

    /**
     * Forwarded to the SurfaceView; Android documents that this setting must be made before the
     * surface view's window is attached, which is why initView applies the XML value straight
     * after inflation.
     */
    public void setZOrderMediaOverlay(boolean isZOrderMediaOverlay) {
        if (fullRenderer != null) {
            fullRenderer.setZOrderMediaOverlay(isZOrderMediaOverlay);
        }
    }

    /**
     * With zoom on and both views present, it binds a new gesture binder with the current click
     * listener and enables zoom on the binder and the renderer. With zoom off, or when a view is
     * missing, it only disables zoom on whatever binder and renderer exist.
     */
    public void setZoom(boolean isZoom) {
        if (isZoom && fullRenderer != null && gestureView != null) {
            gestureViewBinder = GestureViewBinder.bind(mContext, gestureView, fullRenderer, videoRenderOnClickListener);
            gestureViewBinder.setFullGroup(true);
            gestureViewBinder.setZoom(true);
            fullRenderer.setZoom(true);
        } else {
            if (gestureViewBinder != null) {
                gestureViewBinder.setZoom(false);
            }
            if (fullRenderer != null) {
                fullRenderer.setZoom(false);
            }
        }
    }

    /**
     * Zero hides the overlay and stops polling; any other value shows it and (re)starts polling.
     * The TextView is not null-checked, so this must not run after a failed initView.
     */
    public void showDebugView(int showdebug) {
        if (showdebug == 0) {
            videoStatusTextView.setVisibility(GONE);
            this.stopGetVideoLog();
        } else {
            videoStatusTextView.setVisibility(VISIBLE);
            this.startGetVideoLog();
        }
    }

    /**
     * Passing true hides the surface with GONE; the spinner and overlay keep their own visibility.
     */
    public void showVideoRender(boolean isHide) {
        if (fullRenderer != null) {
            fullRenderer.setVisibility(isHide ? GONE : VISIBLE);
        }
    }

    //关闭视频的log
    public void stopGetVideoLog() {
        // Calling this again does nothing more, because the timer is set to null after cancelling.
        LogUtils.debugInfo("关闭了stopGetVideoLog");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Unmutes this view's subscription and, like muteVideo, sets isLoadRemoteStream to true.
     */
    public void unmuteVideo() {
        isLoadRemoteStream = true;
        if (fullRenderer != null) {
            VideoSubscribeUtil.getInstance().unmuteSubscription(videoRenderViewId);
        }
    }

    /**
     * Reloads the stream when its publisher reports a change, but only if the update is for
     * lastRemoteStreamId, this view is not muted and no load counts as in progress. With
     * lastRemoteStreamId "A", an update for "B" returns at once, and an empty stored id ignores
     * all updates. The reload's result is discarded.
     */
    @Override
    public void updateVideoRenderStream(String publisherId, JSONObject jsonObject) {
        try {

            if (TextUtils.isEmpty(lastRemoteStreamId)) {
                return;
            } else {
                if (!lastRemoteStreamId.equals(publisherId)) {
                    return;
                }
            }

            if (VideoSubscribeUtil.getInstance().isMuteVideo(videoRenderViewId)) {
                LogUtils.debugInfo("当前的video已经mute，不处理");
                return;
            }

            if (!isApplying) {
                LogUtils.debugInfo("流变化了，重新apply----->不在apply中，执行onUpdated操作");
                loadRemoteStream(lastRemoteStreamId, new MeetActionCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed(int errorCode, String message) {


                    }
                });
            } else {
                LogUtils.debugInfo("流变化了，重新apply----->正在apply中，不执行onUpdated");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks and subscribe as the two-argument overload, with these differences: no
     * isApplying check, lastRemoteStreamId is left unchanged, and the subscribe runs on a thread
     * named KTY_VIDEO instead of the background pool.
     */
    public void loadRemoteStream(final int type, final String publisherId, final MeetActionCallBack meetCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying=false;
            meetCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }

        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();

            if(!isHaveBlackTaging){
                //添加黑色监听
                addReleaseBalckTagRunnable();
            }else{
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }

            meetCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;

        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(publisherId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }

        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            boolean remoteHasVideo = RemoteStreamUtil.isRemoteHasVideo(remoteStream.id());
            if (!remoteHasVideo) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                meetCallBack.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }

        }

        ThreadPoolUtil.runOnNamedThread(new Runnable() {
            @Override
            public void run() {
                VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                    @Override
                    public void onFailure(String message) {
                        VideoRender.this.isApplying = false;
                        isNeedAttachRemoteStream=true;
                        removeVideoBalckScreenRunnable();
                        VideoRender.this.muteVideo();
                        meetCallBack.onFailed(1, message);
                    }

                    @Override
                    public void onSuccess(final int oriVideoWidth, final int oriVideoHeight,final boolean isSubscript) {
                        VideoRender.this.isApplying = false;
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fullRendererProgress != null) {
                                    fullRendererProgress.setVisibility(GONE);
                                }
                                if(isSubscript){
                                    LogUtils.debugInfo("订阅了新的连接，赋值");
                                    lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                    try {
                                        lastRemoteStream.attach(fullRenderer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                removeVideoBalckScreenRunnable();
                                isNeedAttachRemoteStream=false;
                                if (meetCallBack != null) {
                                    meetCallBack.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void updateVideoSize(int width, int height) {
                        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                    }
                });
            }
        }, "KTY_VIDEO");

    }

    /**
     * The two-argument overload's checks plus profile selection, but without the isApplying check
     * or the lastRemoteStreamId update; the HD downgrade follows the same rule as
     * loadRemoteStreamByMcu.
     */
    public void loadRemoteStream(final String publisherId, final VideoContants.RemoteVideoProfileType remoteVideoProfileType, final MeetActionCallBack meetCallBack) {
        if (!ConferenceOperation.getInstance().isMeetConnect()) {
            removeVideoBalckScreenRunnable();
            isApplying=false;
            meetCallBack.onFailed(1, "当前的网络已经断开，不能加载");
            return;
        }

        if (isDealProgressErroring) {
            removeVideoBalckScreenRunnable();

            if(!isHaveBlackTaging){
                //添加黑色监听
                addReleaseBalckTagRunnable();
            }else{
                removeReleaseBalckTagRunnable();
                addReleaseBalckTagRunnable();
            }

            meetCallBack.onFailed(1, "ice错误，正在重新连接视频中，不执行load");
            return;
        }

        isLoadRemoteStream = true;

        final RemoteStream remoteStream = RemoteStreamUtil.getRemoteStreamById(publisherId);
        if (remoteStream == null) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "流为空，不能订阅");
            isApplying = false;
            return;
        }

        if (RemoteStreamUtil.isAudioStream(remoteStream)) {
            removeVideoBalckScreenRunnable();
            muteVideo();
            meetCallBack.onFailed(1, "音频流，不能订阅");
            isApplying = false;
            return;
        }

        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            boolean remoteHasVideo = RemoteStreamUtil.isRemoteHasVideo(remoteStream.id());
            if (!remoteHasVideo) {
                removeVideoBalckScreenRunnable();
                muteVideo();
                meetCallBack.onFailed(1, "视频没有开启，不能订阅");
                isApplying = false;
                return;
            }

        }

        VideoContants.RemoteVideoProfileType profileType;

        // Shared streams keep the requested profile; only other streams asking for H1080P or H720P
        // can be lowered to S480P.
        if (!RemoteStreamUtil.isShareStream(remoteStream)) {
            if (remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H1080P || remoteVideoProfileType == VideoContants.RemoteVideoProfileType.H720P) {
                if (VideoSubscribeUtil.getInstance().isExist1080Or720PVideoPc(videoRenderViewId)) {//已经存在一个1080P或720P的视频流
                    profileType = VideoContants.RemoteVideoProfileType.S480P;
                } else {
                    profileType = remoteVideoProfileType;
                }
            } else {
                profileType = remoteVideoProfileType;
            }
        } else {
            profileType = remoteVideoProfileType;
        }

        ThreadPoolUtil.runOnBackground(new Runnable() {
            @Override
            public void run() {
                VideoSubscribeUtil.getInstance().subscriptSingleStream(VideoRender.this.videoRenderViewId, remoteStream, profileType, new SubscriptionVideoCallback() {
                    @Override
                    public void onFailure(String message) {
                        VideoRender.this.isApplying = false;
                        isNeedAttachRemoteStream=true;
                        removeVideoBalckScreenRunnable();
                        VideoRender.this.muteVideo();
                        meetCallBack.onFailed(1, message);
                    }

                    @Override
                    public void onSuccess(final int oriVideoWidth, final int oriVideoHeight,final boolean isSubscript) {
                        VideoRender.this.isApplying = false;
                        ThreadPoolUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (fullRendererProgress != null) {
                                    fullRendererProgress.setVisibility(GONE);
                                }
                                if(isSubscript){
                                    LogUtils.debugInfo("订阅了新的连接，赋值");
                                    lastRemoteStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(VideoRender.this.videoRenderViewId);
                                    try {
                                        lastRemoteStream.attach(fullRenderer);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                removeVideoBalckScreenRunnable();
                                isNeedAttachRemoteStream=false;
                                if (meetCallBack != null) {
                                    meetCallBack.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void updateVideoSize(int width, int height) {
                        SubscriptionVideoCallbackDefaults.$default$updateVideoSize(this, width, height);
                    }
                });
            }
        });

    }
}

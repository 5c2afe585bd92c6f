/*
 * Shows one remote conference video stream in a WebRTC SurfaceViewRenderer inflated from a layout,
 * with a loading spinner and an optional pinch-zoom wrapper. loadRemoteStream first detaches
 * whatever stream this view last showed. It then refuses audio streams, and non-share streams
 * whose video is off, and subscribes through the VideoSubscribeUtil singleton keyed by this view's
 * own random id. On success it moves to the UI thread: it shows the spinner, takes the subscribed
 * stream from the cache under the same id, attaches it, remembers it in lastRemoteStream and posts
 * a resize that fits the video's aspect ratio into the parent. The frame listener hides the
 * spinner once a frame is drawn, and clearRemoteVideoRender detaches the remembered stream.
 */
package com.bridavio.meetlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bridavio.conference.PublicationSettings;
import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.SubscriptionVideoCallback;
import com.bridavio.meetlib.operator.RemoteStreamUtil;
import com.bridavio.meetlib.operator.VideoSubscribeUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.widget.zoom.GestureViewBinder;

import app.task.core.ThreadPoolUtil;

import java.util.UUID;

import org.webrtc.EglRenderer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/*显示远端流*/
public class RemoteVideoRender extends FrameLayout {
    private FrameLayout gestureView;
    private SurfaceViewRenderer fullRenderer;
    private ProgressBar fullRendererProgress;
    /**
     * Replaced by a random UUID in the constructor; it is the key under which VideoSubscribeUtil
     * caches this view's subscription, so each instance gets its own cache entry.
     */
    private String videoRenderViewId = "";
    private Context mContext;

    /**
     * Null until setZoom(true) binds it; the aspect-ratio resize checks it and changes no size
     * while it is null.
     */
    private GestureViewBinder gestureViewBinder;

    //上次订阅成功并显示的远端流
    private RemoteStream lastRemoteStream;

    public RemoteVideoRender(Context context) {
        this(context, null);
    }

    public RemoteVideoRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteVideoRender(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RemoteVideoRender(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Set before initView, so the id exists before any subscription can be requested.
        videoRenderViewId = UUID.randomUUID().toString();
        mContext = context;
        initView();
    }

    /**
     * WebRTC's EglRenderer drops a frame listener after it fires once, and a scale of 0 asks for
     * no bitmap, so this only signals that a frame was drawn after registration; it runs on the
     * render thread, hence the hop to the UI thread.
     */
    private EglRenderer.FrameListener fullFrameListener = new EglRenderer.FrameListener() {
        @Override
        public void onFrame(Bitmap bitmap) {
            if (mContext == null) return;
            if (fullRendererProgress == null) return;
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fullRendererProgress != null){
                        fullRendererProgress.setVisibility(GONE);
                    }
                }
            });
        }
    };

    /**
     * Re-registers the one-shot listener so the spinner shown for a new subscription is hidden
     * again on its first frame.
     */
    private void addVideoLoadingListener(){
        if (fullRenderer == null) return;
        fullRenderer.addFrameListener(fullFrameListener, 0);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.kty_view_video_render, this);
        gestureView = (FrameLayout) findViewById(R.id.gestureView);
        fullRenderer = (SurfaceViewRenderer) findViewById(R.id.full_renderer);
        fullRendererProgress = (ProgressBar) findViewById(R.id.full_renderer_progress);
        // No shared EGL context and no renderer events callback; init has to happen before any
        // stream is attached.
        fullRenderer.init(null, null);
        fullRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        fullRenderer.setEnableHardwareScaler(true);
        fullRenderer.addFrameListener(fullFrameListener, 0);
    }

    /**
     * 按原视频宽高比缩放，使画面完整放入父布局
     */
    private void mixRenderToLandscapeByRate(final RemoteStream stream, int videoWidth, int videoHeight) {
        if (fullRenderer == null) return;
        ViewGroup parentView = (ViewGroup) getParent();

        if (parentView == null) return;

        // A zero size from the subscription callback falls back to the stream's published
        // resolution; negative values pass through and are caught by the check below.
        if (videoWidth ==0 || videoHeight ==0){
            PublicationSettings.VideoPublicationSettings videoPublicationSettings = stream.publicationSettings.videoPublicationSettings;
            videoWidth = videoPublicationSettings.resolutionWidth;
            videoHeight = videoPublicationSettings.resolutionHeight;
        }
        LogUtils.debugInfo("\u8fdb\u5165\u4e86\u7f29\u653e\u65b9\u6cd5\uff1a\u539f\u89c6\u9891\u5bbd=" + videoWidth + ",\u539f\u89c6\u9891\u9ad8=" + videoHeight);

        //放使用完整的图（使用原视频宽高比）
        if (videoWidth <= 0 || videoHeight <= 0) return;
        // Measured sizes are zero before the parent's first layout, which is why the caller posts
        // this call.
        int landscapeWidth = parentView.getMeasuredWidth();
        int landscapeHeight = parentView.getMeasuredHeight();
        LogUtils.debugInfo("\u8fdb\u5165\u4e86\u7f29\u653e\u65b9\u6cd5\uff1a\u5c4f\u5e55\u5bbd=" + landscapeWidth + ",\u5c4f\u5e55\u9ad8=" + landscapeHeight);
        if (landscapeWidth <= 0 || landscapeHeight <= 0) return;

        // Dividing both sides by the larger ratio makes one side match the parent and the other no
        // larger. For a 640x480 video in a 1080x1920 parent, rateWidth is about 0.593 and
        // rateHeight is 0.25, so both divide by 0.593 and the renderer becomes about 1080 by 810,
        // with ceil possibly adding a pixel.
        float rateWidth = videoWidth * 1.0f / landscapeWidth;
        float rateHeight = videoHeight * 1.0f / landscapeHeight;
        float maxRate = Math.max(rateWidth, rateHeight);

        int mixVideoWidth = (int) Math.ceil(videoWidth / maxRate);
        int mixVideoHeight = (int) Math.ceil(videoHeight / maxRate);

        // The new size is applied only once setZoom(true) has created the binder; otherwise the
        // renderer keeps its size from the layout.
        if (gestureView != null && fullRenderer != null && gestureViewBinder != null) {
            // Scales from an earlier pinch zoom are reset on both views and in the binder, so the
            // new size is not multiplied by an old zoom.
            gestureView.setScaleX(1.0f);
            gestureView.setScaleY(1.0f);
            fullRenderer.setScaleX(1.0f);
            fullRenderer.setScaleY(1.0f);
            gestureViewBinder.setScale(1.0f);

            ViewGroup.LayoutParams layoutParams = fullRenderer.getLayoutParams();
            // The cast holds only while the renderer's parent in the inflated layout is a
            // FrameLayout.
            FrameLayout.LayoutParams renderLayoutParams = (LayoutParams) layoutParams;
            renderLayoutParams.width = mixVideoWidth;
            renderLayoutParams.height = mixVideoHeight;
            fullRenderer.setLayoutParams(renderLayoutParams);
        }
    }

    /*在布局完成后按视频宽高对界面进行适配*/
    private void mixScreenRenderer(final RemoteStream remoteStream, final int videoWidth, final int videoHeight) {
        if (remoteStream == null || !remoteStream.hasVideo() || fullRenderer == null) return;
        // Posting defers the resize until after the pending layout pass, when the parent has
        // measured sizes.
        fullRenderer.post(new Runnable() {
            @Override
            public void run() {
                mixRenderToLandscapeByRate(remoteStream, videoWidth, videoHeight);
            }
        });
    }

    /*/移除远端显示*/
    public void clearRemoteVideoRender() {
        // Only a stream with video was attached, so only such a stream is detached; clearing the
        // field makes a second call do nothing.
        if (lastRemoteStream != null && lastRemoteStream.hasVideo() && fullRenderer != null) {
            lastRemoteStream.detach(fullRenderer);
            lastRemoteStream = null;
        }
    }
    /**
     * 显示远端音视频流
     *
     * @param remoteStream     远端流
     * @param meetActionCallBack 订阅远端流的回调
     */
    public void loadRemoteStream(final RemoteStream remoteStream, final MeetActionCallBack meetActionCallBack) {
        if (fullRenderer == null || remoteStream == null) {
            meetActionCallBack.onFailed(6034, "\u6d41\u4e3a\u7a7a\u6216\u8005videoRender\u63a7\u4ef6\u4e3a\u7a7a");
            return;
        }
        // The previous stream is detached before any check on the new one, so a refused or failed
        // load still leaves the renderer empty.
        if (lastRemoteStream != null && lastRemoteStream.hasVideo() && fullRenderer != null) {
            lastRemoteStream.detach(fullRenderer);
            // The log fires only when switching to a different stream id; reloading the same
            // stream logs nothing.
            if (!TextUtils.isEmpty(lastRemoteStream.id()) && !lastRemoteStream.id().equals(remoteStream.id())) {
                LogUtils.debugInfo("showFullScreenRenderer \u6267\u884c\u53d6\u6d88\u8ba2\u9605:" + lastRemoteStream.id());
            }
            lastRemoteStream = null;
        }
        if (RemoteStreamUtil.isAudioStream(remoteStream)) {//音频流，不能订阅
            meetActionCallBack.onFailed(6034, "\u97f3\u9891\u6d41\uff0c\u4e0d\u80fd\u8ba2\u9605");
            return;
        }
        if (RemoteStreamUtil.isShareStream(remoteStream)) {//共享流，可以订阅
            // Share streams are subscribed without the video-on check used for other streams.
            VideoSubscribeUtil.getInstance().subscribeVideoStream(videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
                @Override
                public void onFailure(String errorMsg) {
                    meetActionCallBack.onFailed(6034, "\u8ba2\u9605\u5171\u4eab\u6d41\u5931\u8d25");
                }

                @Override
                public void onSuccess(final int videoWidth, final int videoHeight, final boolean isSubscriptRemote) {
                    // These guards run on the callback's own thread; everything that touches views
                    // is moved to the UI thread.
                    if (mContext == null) return;
                    if (fullRendererProgress == null) return;
                    ThreadPoolUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fullRendererProgress != null){
                                fullRendererProgress.setVisibility(VISIBLE);
                            }
                            // The stream attached is the one VideoSubscribeUtil cached under this
                            // view's id, while the resize below still uses the remoteStream
                            // argument and its published resolution.
                            RemoteStream subscribedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                            // Stored whether or not the subscription is new, so that a later clear
                            // or load detaches the stream attached here.
                            lastRemoteStream = subscribedStream;
                            subscribedStream.enableVideo();
                            subscribedStream.attach(fullRenderer);
                            // The spinner made visible above stays until the listener registered
                            // here sees a frame.
                            addVideoLoadingListener();
                            mixScreenRenderer(remoteStream, videoWidth, videoHeight);
                            // Success is reported before the posted resize has run.
                            meetActionCallBack.onSuccess();
                        }
                    });
                }
            });
            // Returning here keeps share streams out of the video-on check below.
            return;
        }
        // A stream whose owner has video off is refused.
        if (!RemoteStreamUtil.isRemoteHasVideo(remoteStream.id())) {
            meetActionCallBack.onFailed(6034, "\u89c6\u9891\u6ca1\u6709\u5f00\u542f\uff0c\u4e0d\u80fd\u8ba2\u9605");
            return;
        }
        // Same flow as for share streams; only the failure message differs.
        VideoSubscribeUtil.getInstance().subscribeVideoStream(videoRenderViewId, remoteStream, new SubscriptionVideoCallback() {
            @Override
            public void onFailure(String errorMsg) {
                meetActionCallBack.onFailed(6034, "\u8ba2\u9605\u89c6\u9891\u6d41\u5931\u8d25");
            }

            @Override
            public void onSuccess(final int videoWidth, final int videoHeight, final boolean isSubscriptRemote) {
                if (mContext == null) return;
                if (fullRendererProgress == null) return;
                ThreadPoolUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fullRendererProgress != null){
                            fullRendererProgress.setVisibility(VISIBLE);
                        }
                        RemoteStream subscribedStream = VideoSubscribeUtil.getInstance().getRemoteStreamFromCache(videoRenderViewId);
                        lastRemoteStream = subscribedStream;
                        subscribedStream.enableVideo();
                        subscribedStream.attach(fullRenderer);
                        addVideoLoadingListener();
                        mixScreenRenderer(remoteStream, videoWidth, videoHeight);
                        meetActionCallBack.onSuccess();
                    }
                });
            }
        });
    }

    public void setMirror(boolean isMirror) {
        if (fullRenderer != null) {
            fullRenderer.setMirror(isMirror);
        }
    }

    /**
     * Passed to SurfaceView; true places this surface above other media surfaces in the same
     * window.
     */
    public void setZOrderMediaOverlay(boolean isZoom) {
        if (fullRenderer != null) {
            fullRenderer.setZOrderMediaOverlay(isZoom);
        }
    }

    /**
     * Passing false does nothing, and each call with true replaces the binder with a new binding.
     */
    public void setZoom(final boolean isZoom) {
        if (isZoom && fullRenderer != null && gestureView != null){
            gestureViewBinder = GestureViewBinder.bind(mContext, gestureView, fullRenderer, null);
            gestureViewBinder.setFullGroup(true);
        }
    }

}

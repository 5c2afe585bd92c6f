/*
 * Checks the video render widgets and the raw-frame subscription against a guest's stream. setUp
 * has the SDK host while a guest Peer publishes a 32x24 RawVideoCapturer stream with audio, then
 * waits until RemoteStreamUtil knows the stream and sees its video. loadsAndZooms covers the path
 * shared by three renderers: size the view, load the stream, push a frame with sendFrame, pinch
 * with synthetic MotionEvents, and check the scale reached the inner renderer. Those three tests
 * end by releasing the render and waiting for VideoSubscribeUtil to drop its subscription.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;
import com.bridavio.conference.Publication;
import com.bridavio.conference.PublishOptions;
import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.MeetActionCallBack;
import com.bridavio.meetlib.callback.MeetVideoBufferCallBack;
import com.bridavio.meetlib.callback.OnScaleListener;
import com.bridavio.meetlib.capturer.RawVideoCapturer;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.widget.KtyVideoRender;
import com.bridavio.meetlib.widget.RemoteVideoRender;
import com.bridavio.meetlib.widget.TextureVideoRender;
import com.bridavio.meetlib.widget.VideoRender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.SurfaceViewRenderer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * The video renderers and raw frames: the SDK in a meeting with a guest who publishes
 * camera video (frames pushed through RawVideoCapturer); each renderer loads the guest's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRenderTest {
    private Meeting m;
    private Meeting.Peer guest;
    private RawVideoCapturer camera;
    private String streamId;
    /**
     * A copy-on-write list lets callbacks append while awaited conditions iterate over it without
     * a concurrent-modification failure.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        m = new Meeting();
        m.sdkJoins("host", true);
        guest = m.new Peer("guest", false);
        // The 32x24 frame size must match the buffer that sendFrame allocates and the yuv file
        // name checked in rawFramesReachTheCallback.
        camera = new RawVideoCapturer(32, 24, 15);
        LocalStream stream = new LocalStream(camera, new MediaConstraints.AudioTrackConstraints());
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("videoStatus", "active"); // as MineAudioVideoUtil publishes an open camera
        stream.setAttributes(attributes);
        Publication[] published = new Publication[1];
        guest.client.publish(stream, PublishOptions.builder().build(),
                new ActionCallback<Publication>() {
                    @Override
                    public void onSuccess(Publication result) {
                        published[0] = result;
                    }

                    @Override
                    public void onFailure(KtyError error) {
                    }
                });
        // Read right after publish returns, so this assumes onSuccess has already run; a failure
        // leaves the slot null.
        streamId = published[0].id();
        // Loads are only tried once the SDK holds the remote stream and reports video on it.
        Meeting.await(() -> RemoteStreamUtil.getRemoteStreamById(streamId) != null && RemoteStreamUtil.isRemoteHasVideo(streamId));
    }

    @After
    public void tearDown() {
        guest.leaves(); // the conference stand-in's rooms outlive the test
        m.sdkLeaves();
    }

    private void sendFrame() {
        // One I420 frame is a full-size luma plane plus two quarter-size chroma planes: 32*24 =
        // 768, plus 2*192 = 1152 bytes.
        camera.sendRawVideo(ByteBuffer.allocateDirect(32 * 24 * 3 / 2), RawVideoCapturer.FMT_I420, 0, 0);
    }

    private static AttributeSet zoomAttrs() {
        // Turns on zoom and mirror, so the renders react to the pinch in loadsAndZooms.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.zoom, "true").addAttribute(R.attr.mirror, "true").build();
    }

    private MeetActionCallBack result(String name) {
        // Records "<name> ok" on success and "<name> <msg>" on failure; tests wait on these
        // strings in events.
        return new MeetActionCallBack() {
            @Override
            public void onSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add(name + " " + msg);
            }
        };
    }

    /** Two fingers spread from 200 to 400 px apart over the view. */
    private static void pinch(View view) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second pointer's index 1 is packed into the action through the pointer-index shift,
        // as MotionEvent expects for a second finger.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        // Each step moves the fingers 25 px apart on each side: from 100 and 300 (200 apart) to 0
        // and 400 (400 apart) after four steps, so the span doubles.
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - step * 25, 300 + step * 25));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
    }

    /**
     * Each x value becomes one pointer whose id is its index, all at y = 200, so the pinch is
     * horizontal only.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; the trailing arguments give meta and button state
        // 0, x and y precision 1, and device, edge flags, source and flags 0.
        return MotionEvent.obtain(t, t, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Loads the guest's stream into a renderer: the loading progress shows, the stream is attached,
     * the first frame hides the progress and reaches the VideoLoadListener; a pinch zooms.
     */
    private void loadsAndZooms(View render, BiConsumer<String, MeetActionCallBack> load, String name) {
        // A fixed 400x400 size puts the pinch coordinates, 0 to 400, inside the view.
        render.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        render.layout(0, 0, 400, 400);
        ProgressBar progress = render.findViewById(R.id.full_renderer_progress);
        View renderer = render.findViewById(R.id.full_renderer);
        // The loading progress is shown before any stream is loaded.
        assertEquals(View.VISIBLE, progress.getVisibility());
        load.accept(streamId, result(name));
        Meeting.await(() -> events.contains(name + " ok"));
        // All three renders passed in are treated as BaseVideoRender here; the cast would throw
        // for any other view.
        Meeting.await(() -> ((com.bridavio.meetlib.widget.BaseVideoRender) render).getRemoteStream() != null);
        sendFrame();
        // VideoRender hides the progress when the subscription succeeds; it tells its VideoLoadListener of local frames only
        Meeting.await(() -> progress.getVisibility() == View.GONE && (render instanceof VideoRender || events.contains(name + " shown")));

        // Holds the last scale factor the listener reported.
        float[] scaled = {0};
        OnScaleListener listener = new OnScaleListener() {
            @Override
            public void onScale(float scaleXY) {
                scaled[0] = scaleXY;
            }

            @Override
            public void onScaleEnd() {
            }

            @Override
            public void onSingleTapUp() {
            }

            @Override
            public void onScrollPostion(int direction) {
            }
        };
        // Only one of the three casts matches a given render, so the listener is set once.
        if (render instanceof KtyVideoRender) ((KtyVideoRender) render).setOnScaleListener(listener);
        if (render instanceof VideoRender) ((VideoRender) render).setOnScaleListener(listener);
        if (render instanceof TextureVideoRender) ((TextureVideoRender) render).setOnScaleListener(listener);
        pinch(render.findViewById(R.id.gestureView));
        // A span growing from 200 to 400 px must report a factor above 1, and that same factor
        // must be applied as scaleX on the inner renderer view.
        assertTrue(scaled[0] > 1f);
        assertEquals(scaled[0], renderer.getScaleX(), 0.001f);
    }

    @Test
    public void kytVideoRender() {
        KtyVideoRender render = new KtyVideoRender(m.app, zoomAttrs());
        render.setVideoLoadListener(() -> events.add("kty shown"));
        loadsAndZooms(render, render::loadRemoteStream, "kty");
        // a cleared render loads again and stays known to VideoSubscribeUtil (ice errors and view swaps find it)
        render.clearRemoteVideoRender();
        render.loadRemoteStream(streamId, result("kty again"));
        Meeting.await(() -> events.contains("kty again ok") && render.getRemoteStream() != null);
        // The render object itself is returned by view id after it is cleared and loaded again.
        assertEquals(render, VideoSubscribeUtil.getInstance().getVideoRenderByViewId(render.getViewId()));
        render.release();
        Meeting.await(() -> VideoSubscribeUtil.getInstance().getSubscribeByViewId(render.getViewId()) == null);
    }

    @Test
    public void videoRender() {
        VideoRender render = new VideoRender(m.app, zoomAttrs());
        loadsAndZooms(render, render::loadRemoteStream, "video");
        render.release();
        Meeting.await(() -> VideoSubscribeUtil.getInstance().getSubscribeByViewId(render.getViewId()) == null);
    }

    @Test
    public void textureVideoRender() {
        TextureVideoRender render = new TextureVideoRender(m.app, zoomAttrs());
        render.setVideoLoadListener(() -> events.add("texture shown"));
        loadsAndZooms(render, render::loadRemoteStream, "texture");
        // a playing stream is kept past the 10 s black-screen watchdog, and a later load is not refused as still loading
        Object subscription = VideoSubscribeUtil.getInstance().getSubscribeByViewId(render.getViewId());
        // Eleven seconds of main-looper time pass the 10 s black-screen watchdog while frames are
        // playing.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Meeting.await(() -> true);
        // The same subscription object means the watchdog did not replace or drop it.
        assertSame(subscription, VideoSubscribeUtil.getInstance().getSubscribeByViewId(render.getViewId()));
        render.loadRemoteStream(streamId, result("texture again"));
        // Waits for any outcome first, then asserts success with the whole event list in the
        // failure message.
        Meeting.await(() -> events.stream().anyMatch(e -> e.startsWith("texture again")));
        assertTrue(events.toString(), events.contains("texture again ok"));
        render.release();
        Meeting.await(() -> VideoSubscribeUtil.getInstance().getSubscribeByViewId(render.getViewId()) == null);
    }

    @Test
    public void remoteVideoRender() {
        // This render takes the RemoteStream object rather than an id and gets zoom through a
        // setter instead of attributes.
        RemoteVideoRender render = new RemoteVideoRender(m.app);
        render.setZoom(true);
        render.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        render.layout(0, 0, 400, 400);
        render.loadRemoteStream(RemoteStreamUtil.getRemoteStreamById(streamId), result("remote"));
        Meeting.await(() -> events.contains("remote ok"));
        // Unlike VideoRender, a successful load alone does not hide the progress here; the first
        // frame does.
        assertEquals(View.VISIBLE, render.findViewById(R.id.full_renderer_progress).getVisibility());
        sendFrame(); // the subscribed stream's frame reaches the renderer and hides the progress
        Meeting.await(() -> render.findViewById(R.id.full_renderer_progress).getVisibility() == View.GONE);
        pinch(render.findViewById(R.id.gestureView));
        assertTrue(render.findViewById(R.id.full_renderer).getScaleX() > 1f);
        // Clearing here detaches the first subscription before the second load reuses the view's
        // subscription.
        render.clearRemoteVideoRender();

        // a load on the view's existing subscription is detached by a clear as well
        render.loadRemoteStream(RemoteStreamUtil.getRemoteStreamById(streamId), result("remote again"));
        Meeting.await(() -> events.contains("remote again ok"));
        render.clearRemoteVideoRender();
        int[] frames = {0};
        ((SurfaceViewRenderer) render.findViewById(R.id.full_renderer)).addFrameListener(bitmap -> frames[0]++, 0);
        sendFrame();
        Meeting.await(() -> true);
        // No frame reaches the renderer after the second clear, so the reused subscription was
        // detached too.
        assertEquals(0, frames[0]);
    }

    @Test
    public void rawFramesReachTheCallback() {
        File yuv = new File(m.app.getCacheDir(), "yuv");
        // The save path ends with a slash because the saved file name is placed after it inside
        // that directory.
        KTMeetEngine.setYuvSavePath(yuv.getPath() + "/");
        List<String> frames = new CopyOnWriteArrayList<>();
        String[] subscribed = new String[1];
        KTMeetEngine.subscribeVideoStream(streamId, "", new MeetVideoBufferCallBack<String>() {
            @Override
            public void onFrame(com.bridavio.meetlib.model.YuvI420Bean bean) {
                frames.add("frame");
            }

            @Override
            public void onSuccess(String sinkId) {
                subscribed[0] = sinkId;
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failure message goes into the same slot, so the wait ends either way; the
                // lookup on the next check then does not find a sink for that message.
                subscribed[0] = msg;
            }
        });
        Meeting.await(() -> subscribed[0] != null);
        // A successful subscription registers its sink id with VideoBufferSubscribeUtil.
        assertNotNull(VideoBufferSubscribeUtil.getInstance().getSubscriptionVideoSinkBeanBySinkId(subscribed[0]));
        sendFrame();
        Meeting.await(() -> !frames.isEmpty());
        KTMeetEngine.setYuvSavePath(null);
        // The saved file's name carries the frame size, and its length is one 32x24 I420 frame,
        // 1152 bytes.
        assertEquals(32 * 24 * 3 / 2, new File(yuv, "screenYuv32x24.i420").length());
        // The explicit String type argument matches the callback type of unSubscribeVideoStream.
        m.<String>call(cb -> KTMeetEngine.unSubscribeVideoStream(subscribed[0], cb));
        // The frame count is taken after unsubscribing; a frame sent after that must not raise it.
        int seen = frames.size();
        sendFrame();
        Meeting.await(() -> true);
        assertEquals(seen, frames.size());
    }
}

/*
 * Drives widget views under Robolectric with synthetic input. A pinch and a drag on a FrameLayout
 * bound by GestureViewBinder check the target's scale, translation and listener calls. Other tests
 * check WhiteBoradView's WebView settings, loading, progress bar and JavaScript bridge,
 * KtyVideoSink handing over a frame as I420 planes and ignoring frames after release, and
 * ResizeAbleSurfaceView measuring to the size set by resize. event puts every pointer at y = 200,
 * so each gesture is purely horizontal.
 */
package com.bridavio.meetlib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bridavio.meetlib.R;
import com.bridavio.meetlib.callback.OnScaleListener;
import com.bridavio.meetlib.widget.zoom.GestureViewBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

/**
 * The views of widget/ that need no meeting: pinch zoom and pan (GestureViewBinder), the white
 * board view, the raw frame sink and the resizable surface.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pointer i gets id i and x = xs[i], and the pointer count is the number of xs. Down time and
     * event time are the same instant. The arguments after coords are meta state 0, button state
     * 0, x and y precision 1, device 0, edge flags 0, source 0 and flags 0.
     */
    private static MotionEvent event(int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers spread from 200 to 400 px apart. */
    static void pinch(View view) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // The pointer index is shifted into the action bits, so this event reports pointer 1 going
        // down at x = 300 while pointer 0 stays at 100.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        for (int step = 1; step <= 4; step++) {
            // Each step spreads the fingers by another 50 px; step 4 puts them at 0 and 400, so
            // the span grows from 200 to 400 px.
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100 - step * 25, 300 + step * 25));
        }
        // The pointer-up event still carries both pointers, with the lifting one at index 1; the
        // final ACTION_UP carries only pointer 0.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 400));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 0));
    }

    @Test
    public void pinchZoomsTheTargetAndPanStaysInsideTheGroup() {
        FrameLayout group = new FrameLayout(app);
        View target = new View(app);
        group.addView(target);
        // Measuring and laying out exactly 400 x 400 gives the group a size. The target uses
        // FrameLayout's default MATCH_PARENT parameters, so it also fills 400 x 400.
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 400);
        List<String> events = new CopyOnWriteArrayList<>();
        GestureViewBinder binder = GestureViewBinder.bind(app, group, target, (v, e) -> events.add("touch"));
        binder.setFullGroup(true);
        binder.setOnScaleListener(new OnScaleListener() {
            @Override
            public void onScale(float scaleXY) {
                events.add("scale");
            }

            @Override
            public void onScaleEnd() {
                events.add("end");
            }

            @Override
            public void onSingleTapUp() {
                events.add("tap");
            }

            @Override
            public void onScrollPostion(int direction) {
                events.add("scroll " + direction);
            }
        });

        pinch(group);
        assertTrue(target.getScaleX() > 1f);
        // Scaling is uniform, so X and Y must be exactly equal.
        assertEquals(target.getScaleX(), target.getScaleY(), 0f);
        assertTrue(events.contains("scale") && events.contains("end") && events.contains("touch"));

        // a drag to the right pans, but no further than the zoomed picture's edge
        float max = (400 * target.getScaleX() - 400) / 2;
        group.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // Ten moves of 100 px drag 1000 px in total, far beyond max, so the translation must stop
        // at the clamp.
        for (int step = 1; step <= 10; step++) {
            group.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + step * 100));
        }
        group.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1100));
        assertEquals(max, target.getTranslationX(), 0.01f);
        assertTrue(events.contains("scroll " + GestureViewBinder.SCROLL_RIGHT));

        // zoom off: back to 1, touches pass on
        binder.setZoom(false);
        assertEquals(1f, target.getScaleX(), 0f);
        assertEquals(0f, target.getTranslationX(), 0f);
        // With zoom off, dealTouch returns false. After release the group no longer consumes a
        // down event, so dispatchTouchEvent returns false.
        assertFalse(binder.dealTouch(event(MotionEvent.ACTION_DOWN, 100)));
        binder.release();
        assertFalse(group.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100)));
    }

    @Test
    public void whiteBoardViewInflatesAndLoads() {
        WhiteBoradView view = new WhiteBoradView(app);
        // The constructor inflates a layout that contains web_view and progressBar, which both
        // checks below depend on.
        WebView web = view.findViewById(R.id.web_view);
        ProgressBar progress = view.findViewById(R.id.progressBar);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        view.loadUrl("http://127.0.0.1:1/board");
        assertEquals("http://127.0.0.1:1/board", Shadows.shadowOf(web).getLastLoadedUrl());
        // At 40% progress the bar is visible and shows 40; at 100 it is hidden with GONE.
        Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        String[] saved = new String[1];
        view.setWhiteBoradCallBack(base64 -> saved[0] = base64);
        ((WhiteBoradView.JsInterface) Shadows.shadowOf(web).getJavascriptInterface("android")).saveImage("aW1n");
        assertEquals("aW1n", saved[0]);

        view.destoryWhiteBoard();
        // After destoryWhiteBoard, loadUrl no longer reaches the WebView, so the last loaded URL
        // is still the board.
        view.loadUrl("http://127.0.0.1:1/other");
        assertEquals("http://127.0.0.1:1/board", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sinkHandsTheNewestFrameAsI420Planes() throws Exception {
        List<String> frames = new CopyOnWriteArrayList<>();
        KtyVideoSink sink = new KtyVideoSink((id, width, height, yuv) ->
                frames.add(width + "x" + height + " " + yuv.length + " " + yuv[0].get(0)));
        JavaI420Buffer buffer = JavaI420Buffer.allocate(4, 2);
        buffer.getDataY().put(0, (byte) 7);
        VideoFrame frame = new VideoFrame(buffer, 0, 0);
        sink.onFrame(frame);
        // The frame is released right after onFrame, yet the listener still has to read 7 when it
        // runs later.
        frame.release();
        // Delivery is asynchronous, so the test polls up to 100 times, running the main looper and
        // sleeping 10 ms each time.
        for (int i = 0; i < 100 && frames.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("[4x2 3 7]", frames.toString());
        sink.release();
        // After release a new frame must not reach the listener; after 50 ms there is still only
        // one entry.
        sink.onFrame(new VideoFrame(JavaI420Buffer.allocate(4, 2), 0, 0));
        Thread.sleep(50);
        assertEquals(1, frames.size());
    }

    @Test
    public void resizedSurfaceKeepsItsSize() {
        ResizeAbleSurfaceView view = new ResizeAbleSurfaceView(app);
        // The size set by resize must win over the exact 1000 x 1000 measure spec.
        view.resize(320, 240);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());
    }
}

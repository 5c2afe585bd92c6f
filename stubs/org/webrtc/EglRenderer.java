// Stand-in for WebRTC's org.webrtc.EglRenderer: takes frames, draws nothing; tells the events and frame listeners.
package org.webrtc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static class FrameListenerAndParams {
        final FrameListener listener;
        final float scale;

        FrameListenerAndParams(FrameListener listener, float scale) {
            this.listener = listener;
            this.scale = scale;
        }
    }

    private final String name;
    private final List<FrameListenerAndParams> frameListeners = new ArrayList<>();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean initialized;
    private boolean paused;
    private boolean mirror;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private int framesReceived;

    public EglRenderer(String name) {
        this.name = name;
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        // No EGL context is made from sharedContext, unlike WebRTC.
        this.rendererEvents = rendererEvents;
        this.initialized = true;
        this.paused = false;
        this.firstFrameRendered = false;
    }

    public synchronized void release() {
        initialized = false;
        frameListeners.clear();
    }

    public synchronized void pauseVideo() {
        paused = true;
    }

    public synchronized void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public synchronized void clearImage() {
        firstFrameRendered = false;
    }

    public synchronized void addFrameListener(FrameListener listener, float scale) {
        frameListeners.add(new FrameListenerAndParams(listener, scale));
    }

    public synchronized void removeFrameListener(FrameListener listener) {
        Iterator<FrameListenerAndParams> iterator = frameListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().listener == listener) {
                iterator.remove();
            }
        }
    }

    public synchronized int getFramesReceived() {
        return framesReceived;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean resized;
        List<FrameListenerAndParams> listeners;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        synchronized (this) {
            if (!initialized || paused) {
                return;
            }
            framesReceived++;
            events = rendererEvents;
            first = !firstFrameRendered;
            firstFrameRendered = true;
            resized = width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation;
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            // Frame listeners are called once, with the next frame, as in WebRTC.
            listeners = new ArrayList<>(frameListeners);
            frameListeners.clear();
        }
        // Events run on the calling thread; WebRTC calls them from its render thread.
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            if (resized) {
                events.onFrameResolutionChanged(width, height, frame.getRotation());
            }
        }
        // Listeners get a blank bitmap instead of the rendered frame WebRTC copies; scale 0.5 on a
        // 640x480 frame gives 320x240, and a tiny scale still gives at least 1x1.
        for (FrameListenerAndParams item : listeners) {
            int w = Math.max(1, (int) (width * item.scale));
            int h = Math.max(1, (int) (height * item.scale));
            item.listener.onFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }
}

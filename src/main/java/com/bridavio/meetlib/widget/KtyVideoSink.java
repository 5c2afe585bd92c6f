/*
 * Receives WebRTC video frames on the caller's thread and keeps only the newest one. It converts
 * that frame to I420 on a handler thread owned by this sink, then passes the plane buffers, size
 * and sink id to the callback. onFrame and renderFrameOnRenderThread share pendingFrame and
 * i420Buffer under frameLock, and handlerLock guards the handler. The handler becomes null after
 * release() or after a posted task throws, and from then on frames are dropped. Each frame is
 * retained when stored and released once it has been converted or discarded.
 */
package com.bridavio.meetlib.widget;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bridavio.meetlib.callback.VideoBufferCallBack;
import com.bridavio.meetlib.util.I420Util;
import com.bridavio.meetlib.util.LogUtils;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Implements org.webrtc.VideoSink by converting frames to I420 and passing them to a VideoBufferCallBack.
 */
public class KtyVideoSink implements VideoSink {

    /**
     * Guards pendingFrame and i420Buffer, which the calling thread, the render thread and
     * release() all touch.
     */
    private final Object frameLock = new Object();
    /**
     * Guards renderThreadHandler; a null handler means the sink was released or a render task
     * threw.
     */
    private final Object handlerLock = new Object();
    /**
     * Holds at most one retained frame waiting for conversion; a newer frame replaces and releases
     * it.
     */
    private VideoFrame pendingFrame;
    /**
     * Kept after the callback returns and released only when the next frame is converted or
     * release() runs.
     */
    private VideoFrame.I420Buffer i420Buffer;
    private VideoBufferCallBack callBack;


    private Handler renderThreadHandler;
    private I420Util i420Util;
    /**
     * A random UUID passed with every frame, so a callback shared by several sinks can tell them
     * apart.
     */
    private String sinkId;

    public String getSinkId() {
        return sinkId;
    }

    public KtyVideoSink(VideoBufferCallBack callBack) {
        this.callBack = callBack;
        sinkId = UUID.randomUUID().toString();
        i420Util = new I420Util();
        HandlerThread renderThread = new HandlerThread("kty_" + sinkId + "" + "EglRenderer");
        renderThread.start();
        // If any message on this thread throws, the handler is nulled, so later onFrame calls drop
        // frames and release() returns early.
        renderThreadHandler = new HandlerWithExceptionCallback(renderThread.getLooper(), new Runnable() {
            @Override
            public void run() {
                synchronized (handlerLock) {
                    renderThreadHandler = null;
                }
            }
        });
    }

    @Override
    public void onFrame(VideoFrame frame) {
        try {
            synchronized (handlerLock) {
                if (renderThreadHandler == null) {
                    LogUtils.debugInfo("Dropping frame - Not initialized or already released.");
                    return;
                }
                if (callBack != null) {
                    synchronized (frameLock) {
                        if (pendingFrame != null) {
                            // Drop old frame.
                            pendingFrame.release();
                        }
                        // The retain balances the frame.release() at the end of
                        // renderFrameOnRenderThread or the release when a newer frame replaces it.
                        pendingFrame = frame;
                        pendingFrame.retain();
                        // One task is posted per frame. If frames A and B arrive before the first
                        // task runs, that task converts B and the second finds pendingFrame null
                        // and returns.
                        renderThreadHandler.post(this ::renderFrameOnRenderThread);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            // Once this is null, any render task still queued skips conversion but still releases
            // its frame.
            i420Util = null;
            synchronized (frameLock) {
                if (i420Buffer != null) {
                    i420Buffer.release();
                    i420Buffer = null;
                }
            }
            final CountDownLatch latch = new CountDownLatch(1);
            synchronized (handlerLock) {
                if (renderThreadHandler == null) {
                    LogUtils.debugInfo("Already released");
                    return;
                }
                // Reset the GL program on the render thread.
                renderThreadHandler.postAtFrontOfQueue(() -> {
                    GLES20.glUseProgram(0);
                    latch.countDown();
                });
                final Looper renderLooper = renderThreadHandler.getLooper();
                // Posted at the back, so render tasks already queued run before the looper quits.
                renderThreadHandler.post(() -> {
                    LogUtils.debugInfo("Quitting render thread.");
                    renderLooper.quit();
                });
                // Don't accept any more frames or messages to the render thread.
                renderThreadHandler = null;
            }
            // Wait until the render thread has run the front-of-queue task.
            ThreadUtils.awaitUninterruptibly(latch);
            // Releases a frame that arrived after the last render task took pendingFrame and was
            // never converted.
            synchronized (frameLock) {
                if (pendingFrame != null) {
                    pendingFrame.release();
                    pendingFrame = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts |pendingFrame| to I420, passes it to the callback and releases it.
     */
    private void renderFrameOnRenderThread() {
        // Fetch |pendingFrame|.
        final VideoFrame frame;
        synchronized (frameLock) {
            if (pendingFrame == null) {
                return;
            }
            // Releases the previous conversion before the new one replaces it, so only one I420
            // buffer is held at a time.
            if (i420Buffer != null) {
                i420Buffer.release();
                i420Buffer = null;
            }
            frame = pendingFrame;
            pendingFrame = null;
            // Now we own |frame| and will eventually release it.
            try {
                if (callBack != null) {
                    if (i420Util != null) {
                        i420Buffer = frame.getBuffer().toI420();
                        int i420Width = i420Buffer.getWidth();
                        int i420Height = i420Buffer.getHeight();
                        ByteBuffer[] byteBuffers = i420Util.uploadFromBuffer(i420Buffer);
                        callBack.onFrame(sinkId, i420Width, i420Height, byteBuffers);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Released outside the lock; this balances the retain from onFrame even when the callback
        // or conversion threw.
        frame.release();
    }

    /**
     * Handler that runs exceptionCallback when a message throws, then rethrows the exception.
     */
    static class HandlerWithExceptionCallback extends Handler {
        private final Runnable exceptionCallback;

        public HandlerWithExceptionCallback(Looper looper, Runnable exceptionCallback) {
            super(looper);
            this.exceptionCallback = exceptionCallback;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                LogUtils.debugInfo("Exception on EglRenderer thread" + e.getMessage());
                // Runs before the rethrow so the handler is already null when the exception leaves
                // the looper.
                exceptionCallback.run();
                throw e;
            }
        }
    }
}

// Stand-in for the fork-only org.webrtc.EncodedVideoBuffer: an already encoded frame passed on as it is.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class EncodedVideoBuffer implements VideoFrame.Buffer {
    private final ByteBuffer data;
    private final int width;
    private final int height;
    private final boolean keyFrame;
    private final Runnable releaseCallback;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public EncodedVideoBuffer(ByteBuffer data, int width, int height, boolean keyFrame, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.keyFrame = keyFrame;
        this.releaseCallback = releaseCallback;
    }

    public ByteBuffer getData() {
        return data;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Nothing decodes here: the picture is a blank frame of the same size. */
    @Override
    public VideoFrame.I420Buffer toI420() {
        return JavaI420Buffer.allocate(width, height);
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}

// Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper: a plain object that can be disposed.
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Unlike WebRTC's, starts no thread and ignores sharedContext.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}

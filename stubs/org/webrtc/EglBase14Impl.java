// Stand-in for WebRTC's org.webrtc.EglBase14Impl (public here, as the fork's callers need): a plain object.
package org.webrtc;

import android.opengl.EGLContext;

public class EglBase14Impl implements EglBase14 {
    public static class Context implements EglBase14.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }

    private final EglBase14.Context context = new Context(null);
    private final EglBase.Context sharedContext;
    private boolean hasSurface;
    private boolean released;

    EglBase14Impl(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public void createDummyPbufferSurface() {
        hasSurface = true;
    }

    @Override
    public void makeCurrent() {
        // Nothing is made current here, unlike WebRTC.
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
    }

    @Override
    public void release() {
        // Only marks it released; WebRTC destroys the EGL context.
        released = true;
    }

    @Override
    public EglBase14.Context getEglBaseContext() {
        return context;
    }
}

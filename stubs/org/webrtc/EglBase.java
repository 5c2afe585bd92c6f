// Stand-in for WebRTC's org.webrtc.EglBase: plain objects, no EGL.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    int[] CONFIG_PLAIN = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3040, 4, 0x3038};

    static EglBase create() {
        return new EglBase14Impl(null);
    }

    /**
     * configAttributes are ignored and no EGL context is made, unlike WebRTC.
     */
    static EglBase create(Context sharedContext, int[] configAttributes) {
        return new EglBase14Impl(sharedContext);
    }

    static EglBase createEgl10(javax.microedition.khronos.egl.EGLContext sharedContext, int[] configAttributes) {
        return new EglBase14Impl(null);
    }

    static EglBase14 createEgl14(EglBase14.Context sharedContext, int[] configAttributes) {
        return new EglBase14Impl(sharedContext);
    }

    void createDummyPbufferSurface();

    void makeCurrent();

    void release();

    Context getEglBaseContext();
}

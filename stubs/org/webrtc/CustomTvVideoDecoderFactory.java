// Stand-in for the fork-only org.webrtc.CustomTvVideoDecoderFactory: holds its EGL context.
package org.webrtc;

public class CustomTvVideoDecoderFactory {
    private final EglBase.Context eglContext;

    public CustomTvVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}

// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory (with the fork's getHardwareVideoEncoderFactory).
package org.webrtc;

/**
 * Creates no encoders, unlike WebRTC's, which implements VideoEncoderFactory.
 */
public class DefaultVideoEncoderFactory {
    private final HardwareVideoEncoderFactory hardwareVideoEncoderFactory;

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        hardwareVideoEncoderFactory = new HardwareVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
    }

    public HardwareVideoEncoderFactory getHardwareVideoEncoderFactory() {
        return hardwareVideoEncoderFactory;
    }
}

// Stand-in for WebRTC's org.webrtc.HardwareVideoEncoderFactory (with the fork's setUserContext): holds its settings.
package org.webrtc;

/**
 * Creates no encoders, unlike WebRTC's, which builds MediaCodec encoders from these settings.
 */
public class HardwareVideoEncoderFactory {
    private EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public HardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }

    public void setUserContext(EglBase.Context context) {
        this.sharedContext = context;
    }

    public EglBase.Context getUserContext() {
        return sharedContext;
    }
}

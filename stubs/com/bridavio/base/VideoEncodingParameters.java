// Stand-in for the conference client SDK's com.bridavio.base.VideoEncodingParameters.
package com.bridavio.base;

import org.webrtc.RtpParameters;

public class VideoEncodingParameters {
    public final VideoCodecParameters codec;
    public final int minBitrate;
    public final int maxBitrate;
    public final int maxFrameRate;
    public final RtpParameters.DegradationPreference degradationPreference;

    public VideoEncodingParameters(VideoCodecParameters codec, int minBitrate, int maxBitrate) {
        this(codec, minBitrate, maxBitrate, 0, RtpParameters.DegradationPreference.BALANCED);
    }

    public VideoEncodingParameters(VideoCodecParameters codec, int minBitrate, int maxBitrate, int maxFrameRate,
                                   RtpParameters.DegradationPreference degradationPreference) {
        this.codec = codec;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
        this.maxFrameRate = maxFrameRate;
        this.degradationPreference = degradationPreference;
    }
}

// Stand-in for the conference client SDK's com.bridavio.base.VideoCodecParameters.
package com.bridavio.base;

public class VideoCodecParameters {
    public final MediaCodecs.VideoCodec name;
    public final MediaCodecs.H264Profile profile;

    public VideoCodecParameters(MediaCodecs.VideoCodec name) {
        this(name, null);
    }

    public VideoCodecParameters(MediaCodecs.VideoCodec name, MediaCodecs.H264Profile profile) {
        this.name = name;
        this.profile = profile;
    }
}

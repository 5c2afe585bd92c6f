// Stand-in for the conference client SDK's com.bridavio.base.MediaCodecs.
package com.bridavio.base;

public final class MediaCodecs {
    public enum AudioCodec {OPUS}

    public enum VideoCodec {H264, VP8, VP9}

    public enum H264Profile {CONSTRAINED_BASELINE}
}

/*
 * Builds the constraints sent when subscribing to a remote video stream, and every result lists
 * the codec chosen by the MediaCodecUtil singleton. The sizing overload asks for a resolution only
 * when both sides exceed 1 pixel, and halves large requests. The other overloads set no resolution
 * and take the bitrate multiplier from ResolutionUtil.
 */
package com.bridavio.meetlib.codec;

import com.bridavio.base.VideoCodecParameters;
import com.bridavio.conference.SubscribeOptions.VideoSubscriptionConstraints;
import com.bridavio.meetlib.operator.ResolutionUtil;

public class VideoSubscriptionConstraintUtil {
    public static VideoCodecParameters getVideoCodecParameters(){
        return MediaCodecUtil.getInstance().getVideoCodecParameters();
    }

    /**
     * A height above 1200 halves both sides, so 1920x1440 becomes 960x720. A height of 1080 is
     * left as it is.
     */
    public static VideoSubscriptionConstraints getVideoSubscriptionConstraints(int width, int height, int fps, double bitrateMultiplier) {
        VideoSubscriptionConstraints videoSubscriptionConstraints;
        if (width > 1 && height > 1) {
            if (height > 1200) {
                width /= 2;
                height /= 2;
            }
            videoSubscriptionConstraints = VideoSubscriptionConstraints.builder()
                    .setResolution(width, height)
                    .setBitrateMultiplier(bitrateMultiplier)
                    .addCodec(getVideoCodecParameters())
                    .build();
        } else {
            // A width or height of 0, 1 or below leaves the resolution unset, and only the
            // multiplier and codec are sent.
            videoSubscriptionConstraints = VideoSubscriptionConstraints.builder()
                    .setBitrateMultiplier(bitrateMultiplier)
                    .addCodec(getVideoCodecParameters())
                    .build();
        }
        return videoSubscriptionConstraints;
    }

    public static VideoSubscriptionConstraints getVideoSubscriptionConstraints(int degradationPreference) {
        return VideoSubscriptionConstraints.builder()
                .setBitrateMultiplier(ResolutionUtil.getBitrate())
                .addCodec(getVideoCodecParameters())
                .build();
    }

    /**
     * The multiplier comes from ResolutionUtil.getBitrate at call time, so each call picks up its
     * current value.
     */
    public static VideoSubscriptionConstraints getVideoSubscriptionConstraints() {
        return VideoSubscriptionConstraints.builder()
                .setBitrateMultiplier(ResolutionUtil.getBitrate())
                .addCodec(getVideoCodecParameters())
                .build();
    }
}

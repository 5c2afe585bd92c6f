// Stand-in for the conference client SDK's com.bridavio.conference.SubscribeOptions.
package com.bridavio.conference;

import com.bridavio.base.VideoCodecParameters;

import java.util.ArrayList;
import java.util.List;

public class SubscribeOptions {
    final boolean subscribeAudio;
    final boolean subscribeVideo;
    final AudioSubscriptionConstraints audioOption;
    final VideoSubscriptionConstraints videoOption;

    private SubscribeOptions(Builder builder) {
        this.subscribeAudio = builder.subscribeAudio;
        this.subscribeVideo = builder.subscribeVideo;
        this.audioOption = builder.audioOption;
        this.videoOption = builder.videoOption;
    }

    public static Builder builder(boolean subscribeAudio, boolean subscribeVideo) {
        return new Builder(subscribeAudio, subscribeVideo);
    }

    public static class Builder {
        private final boolean subscribeAudio;
        private final boolean subscribeVideo;
        private AudioSubscriptionConstraints audioOption;
        private VideoSubscriptionConstraints videoOption;

        private Builder(boolean subscribeAudio, boolean subscribeVideo) {
            this.subscribeAudio = subscribeAudio;
            this.subscribeVideo = subscribeVideo;
        }

        public Builder setAudioOption(AudioSubscriptionConstraints audioOption) {
            this.audioOption = audioOption;
            return this;
        }

        public Builder setVideoOption(VideoSubscriptionConstraints videoOption) {
            this.videoOption = videoOption;
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions(this);
        }
    }

    public static class AudioSubscriptionConstraints {
        private AudioSubscriptionConstraints() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public AudioSubscriptionConstraints build() {
                return new AudioSubscriptionConstraints();
            }
        }
    }

    public static class VideoSubscriptionConstraints {
        final int resolutionWidth;
        final int resolutionHeight;
        final double bitrateMultiplier;
        private final List<VideoCodecParameters> codecs;

        private VideoSubscriptionConstraints(Builder builder) {
            this.resolutionWidth = builder.width;
            this.resolutionHeight = builder.height;
            this.bitrateMultiplier = builder.bitrateMultiplier;
            this.codecs = builder.codecs;
        }

        public static Builder builder() {
            return new Builder();
        }

        public List<VideoCodecParameters> getCodecs() {
            return codecs;
        }

        public static class Builder {
            private int width;
            private int height;
            private double bitrateMultiplier;
            private final List<VideoCodecParameters> codecs = new ArrayList<>();

            public Builder setResolution(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }

            public Builder setBitrateMultiplier(double multiplier) {
                this.bitrateMultiplier = multiplier;
                return this;
            }

            public Builder addCodec(VideoCodecParameters codec) {
                codecs.add(codec);
                return this;
            }

            public VideoSubscriptionConstraints build() {
                return new VideoSubscriptionConstraints(this);
            }
        }
    }
}

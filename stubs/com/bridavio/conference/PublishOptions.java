// Stand-in for the conference client SDK's com.bridavio.conference.PublishOptions.
package com.bridavio.conference;

import com.bridavio.base.AudioEncodingParameters;
import com.bridavio.base.VideoEncodingParameters;

import java.util.ArrayList;
import java.util.List;

public class PublishOptions {
    final List<VideoEncodingParameters> videoEncodingParameters;
    final List<AudioEncodingParameters> audioEncodingParameters;

    private PublishOptions(Builder builder) {
        this.videoEncodingParameters = builder.video;
        this.audioEncodingParameters = builder.audio;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<VideoEncodingParameters> video = new ArrayList<>();
        private final List<AudioEncodingParameters> audio = new ArrayList<>();

        public Builder addVideoParameter(VideoEncodingParameters parameter) {
            video.add(parameter);
            return this;
        }

        public Builder addAudioParameter(AudioEncodingParameters parameter) {
            audio.add(parameter);
            return this;
        }

        public PublishOptions build() {
            return new PublishOptions(this);
        }
    }
}

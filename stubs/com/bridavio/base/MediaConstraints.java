// Stand-in for the conference client SDK's com.bridavio.base.MediaConstraints.
package com.bridavio.base;

public abstract class MediaConstraints {
    public enum TrackKind {AUDIO, VIDEO}

    public static class AudioTrackConstraints {
        public AudioTrackConstraints() {
        }
    }
}

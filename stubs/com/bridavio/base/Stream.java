// Stand-in for the conference client SDK's com.bridavio.base.Stream: an id, track switches and the sinks frames go to.
package com.bridavio.base;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Stream {
    public static class StreamSourceInfo {
        public enum VideoSourceInfo {CAMERA, SCREEN_CAST, RAW_FILE, ENCODED_FILE, MIXED}

        public enum AudioSourceInfo {MIC, SCREEN_CAST, RAW_FILE, ENCODED_FILE, MIXED}

        public final VideoSourceInfo videoSourceInfo;
        public final AudioSourceInfo audioSourceInfo;

        public StreamSourceInfo(VideoSourceInfo videoSourceInfo, AudioSourceInfo audioSourceInfo) {
            this.videoSourceInfo = videoSourceInfo;
            this.audioSourceInfo = audioSourceInfo;
        }
    }

    public static class StreamSubscribeConstraints {
    }

    protected String id;
    protected volatile boolean audioEnabled = true;
    protected volatile boolean videoEnabled = true;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile long framesDelivered;
    private volatile long bytesDelivered;

    public String id() {
        return id;
    }

    public abstract boolean hasVideo();

    public abstract boolean hasAudio();

    public void attach(VideoSink videoSink) {
        if (videoSink != null && !sinks.contains(videoSink)) {
            sinks.add(videoSink);
        }
    }

    public void detach(VideoSink videoSink) {
        sinks.remove(videoSink);
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** Hands a frame to every attached sink, if video is on; counts it. */
    public void deliverFrame(VideoFrame frame) {
        if (!videoEnabled) {
            return;
        }
        framesDelivered++;
        bytesDelivered += (long) frame.getBuffer().getWidth() * frame.getBuffer().getHeight() * 3 / 2;
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    public long getFramesDelivered() {
        return framesDelivered;
    }

    public long getBytesDelivered() {
        return bytesDelivered;
    }
}

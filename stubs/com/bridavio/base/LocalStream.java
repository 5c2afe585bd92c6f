// Stand-in for the conference client SDK's com.bridavio.base.LocalStream: starts its capturer and passes the frames on.
package com.bridavio.base;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalStream extends Stream {
    /** Receives this stream's frames once it is published (the conference side). */
    public interface FrameForwarder {
        void onLocalFrame(VideoFrame frame);
    }

    private final VideoCapturer videoCapturer;
    private final boolean withAudio;
    private final List<FrameForwarder> forwarders = new CopyOnWriteArrayList<>();
    private HashMap<String, String> attributes = new HashMap<>();
    private volatile boolean micEnabled = true;
    private volatile boolean capturerStarted;
    private volatile boolean disposed;

    public LocalStream(VideoCapturer videoCapturer) {
        this(videoCapturer, null);
    }

    public LocalStream(MediaConstraints.AudioTrackConstraints audioConstraints) {
        this(null, audioConstraints);
    }

    public LocalStream(VideoCapturer videoCapturer, MediaConstraints.AudioTrackConstraints audioConstraints) {
        this.id = UUID.randomUUID().toString();
        this.videoCapturer = videoCapturer;
        // Audio is only flagged here and no microphone track is built from the constraints, unlike
        // the real stream, which captures audio.
        this.withAudio = audioConstraints != null;
        if (videoCapturer != null) {
            videoCapturer.initialize(SurfaceTextureHelper.create("CaptureThread", null), ContextInitialization.context(),
                    new CapturerObserver() {
                        @Override
                        public void onCapturerStarted(boolean success) {
                            capturerStarted = success;
                        }

                        @Override
                        public void onCapturerStopped() {
                            capturerStarted = false;
                        }

                        @Override
                        public void onFrameCaptured(VideoFrame frame) {
                            if (disposed || !videoEnabled) {
                                return;
                            }
                            deliverFrame(frame);
                            for (FrameForwarder forwarder : forwarders) {
                                forwarder.onLocalFrame(frame);
                            }
                        }
                    });
            videoCapturer.startCapture(videoCapturer.getWidth(), videoCapturer.getHeight(), videoCapturer.getFps());
        }
    }

    public VideoCapturer getVideoCapturer() {
        return videoCapturer;
    }

    public Stream.StreamSourceInfo getStreamSourceInfo() {
        return new StreamSourceInfo(videoCapturer != null ? videoCapturer.getVideoSource() : null,
                withAudio ? StreamSourceInfo.AudioSourceInfo.MIC : null);
    }

    @Override
    public boolean hasVideo() {
        return videoCapturer != null;
    }

    @Override
    public boolean hasAudio() {
        return withAudio;
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isCapturerStarted() {
        return capturerStarted;
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public void addFrameForwarder(FrameForwarder forwarder) {
        forwarders.add(forwarder);
    }

    public void removeFrameForwarder(FrameForwarder forwarder) {
        forwarders.remove(forwarder);
    }

    public void dispose() {
        disposed = true;
        forwarders.clear();
    }
}

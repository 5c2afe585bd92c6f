// Stand-in for WebRTC's org.webrtc.VideoSink (the receiver of video frames).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}

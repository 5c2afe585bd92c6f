// Stand-in for the conference client SDK's com.bridavio.base.VideoCapturer (a WebRTC capturer that knows its size, rate and source).
package com.bridavio.base;

public interface VideoCapturer extends org.webrtc.VideoCapturer {
    int getWidth();

    int getHeight();

    int getFps();

    Stream.StreamSourceInfo.VideoSourceInfo getVideoSource();

    void switchCamera();
}

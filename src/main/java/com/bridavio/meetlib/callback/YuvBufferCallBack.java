/*
 * Per-frame callback that hands over a WebRTC VideoFrame.Buffer.
 */
package com.bridavio.meetlib.callback;

import org.webrtc.VideoFrame;

public interface YuvBufferCallBack {

    void onFrame(VideoFrame.Buffer buffer);
}

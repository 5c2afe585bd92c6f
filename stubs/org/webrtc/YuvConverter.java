// Stand-in for WebRTC's org.webrtc.YuvConverter: no GL here, a texture converts to a blank I420 frame of its size.
package org.webrtc;

public class YuvConverter {
    private boolean released;

    public YuvConverter() {
    }

    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
        if (released) {
            throw new IllegalStateException("YuvConverter.convert called on released object");
        }
        // No pixels copied, unlike WebRTC.
        return JavaI420Buffer.allocate(textureBuffer.getWidth(), textureBuffer.getHeight());
    }

    public void release() {
        released = true;
    }
}

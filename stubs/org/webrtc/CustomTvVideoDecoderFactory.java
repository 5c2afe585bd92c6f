// Stand-in for the fork-only org.webrtc.CustomTvVideoDecoderFactory: holds its EGL context; dumps the subscribed frames it decodes.
package org.webrtc;

import android.text.TextUtils;

import java.nio.ByteBuffer;

public class CustomTvVideoDecoderFactory {
    private final EglBase.Context eglContext;

    public CustomTvVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }

    /** A frame of a subscribed video, on its way to the sinks: its I420 bytes go to FileWirterUtil when KTRTCConfig holds a save path. */
    public void decoded(VideoFrame frame) {
        if (TextUtils.isEmpty(KTRTCConfig.getInstance().getYuvSavePath())) {
            return;
        }
        VideoFrame.I420Buffer i420 = frame.getBuffer().toI420();
        int width = i420.getWidth(), height = i420.getHeight(), chromaWidth = (width + 1) / 2, chromaHeight = (height + 1) / 2;
        byte[] bytes = new byte[width * height + 2 * chromaWidth * chromaHeight];
        YuvHelper.copyPlane(i420.getDataY(), i420.getStrideY(), ByteBuffer.wrap(bytes), width, width, height);
        YuvHelper.copyPlane(i420.getDataU(), i420.getStrideU(), ByteBuffer.wrap(bytes, width * height, chromaWidth * chromaHeight).slice(), chromaWidth, chromaWidth, chromaHeight);
        YuvHelper.copyPlane(i420.getDataV(), i420.getStrideV(), ByteBuffer.wrap(bytes, width * height + chromaWidth * chromaHeight, chromaWidth * chromaHeight).slice(), chromaWidth, chromaWidth, chromaHeight);
        i420.release();
        FileWirterUtil.outByFileWriterToYuv(bytes, width + "x" + height);
    }
}

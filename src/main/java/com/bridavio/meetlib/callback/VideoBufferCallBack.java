/*
 * Per-frame callback with stream id, height, width and YUV planes as ByteBuffers; height comes
 * before width.
 */
package com.bridavio.meetlib.callback;

import java.nio.ByteBuffer;

public interface VideoBufferCallBack {
    void onFrame(String streamId, int height, int width, ByteBuffer[] yuvInfo);
}

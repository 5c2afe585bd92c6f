/*
 * Pushes one already-encoded video frame and marks whether it is a key frame.
 */
package com.bridavio.meetlib.callback;

import java.nio.ByteBuffer;

public interface EncodedVideoSender {

    void sendFrame(ByteBuffer encodedFrame, boolean keyFrame);
}

/*
 * Sends raw frames, where fmt takes FMT_I420, FMT_NV12 or FMT_NV21, along with rotation and
 * timestamp.
 */
package com.bridavio.meetlib.callback;

import java.nio.ByteBuffer;

public interface RawVideoSender {

    int FMT_I420  = 1;
    int FMT_NV12  = 2;
    int FMT_NV21  = 3;

    void sendRawVideo(ByteBuffer frame,int fmt,int rotation,int timestamps);
}

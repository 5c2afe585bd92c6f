package com.bridavio.meetlib.http.response;

/**
 * Reply of the streaming-out call; no field of it is read.
 */
public class StartRtmpStreamResponseBean {
}

package com.bridavio.meetlib.http.request;

/**
 * Body of the streaming-out call; nothing builds it.
 */
public class StartRtmpRequestBean {
}

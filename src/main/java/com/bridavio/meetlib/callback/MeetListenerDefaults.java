/*
 * Each static method takes the listener first and ignores every argument, so calling one for a
 * frame, local-send or audio-route event leaves the listener and its beans untouched.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.MeetPersonBean;

/**
 * Default no-op implementations for MeetListener callbacks.
 */
public final class MeetListenerDefaults {
  public static void onReceiveFirstVideoFrame(MeetListener listener, MeetPersonBean bean) {}

  public static void onReceiveFirstAudioFrame(MeetListener listener, MeetPersonBean bean) {}

  public static void onSendFirstLocalVideoFrame(MeetListener listener, int value) {}

  public static void onSendFirstLocalAudioFrame(MeetListener listener) {}

  public static void onAudioRouteChange(MeetListener listener, int current, int old) {}
}

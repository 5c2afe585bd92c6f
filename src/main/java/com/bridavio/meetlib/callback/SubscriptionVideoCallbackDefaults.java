package com.bridavio.meetlib.callback;

/**
 * Default no-op implementations for SubscriptionVideoCallback callbacks.
 */
public final class SubscriptionVideoCallbackDefaults {
  /**
   * Ignores the reported width and height.
   */
  public static void updateVideoSize(SubscriptionVideoCallback listener, int width, int height) {}
}

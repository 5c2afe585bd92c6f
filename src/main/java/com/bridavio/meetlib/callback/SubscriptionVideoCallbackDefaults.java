package com.bridavio.meetlib.callback;

/**
 * Default no-op implementations for SubscriptionVideoCallback callbacks.
 */
public final class SubscriptionVideoCallbackDefaults {
  /**
   * Ignores the reported width and height.
   */
  public static void updateVideoSize(SubscriptionVideoCallback listener, int width, int height) {}

  /**
   * The same default under the name its callers use.
   */
  public static void $default$updateVideoSize(SubscriptionVideoCallback listener, int width, int height) {
    updateVideoSize(listener, width, height);
  }
}

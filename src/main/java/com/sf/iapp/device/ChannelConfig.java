/*
 * Fixed build settings: channel "google", flavor "pro", and isEnabled always true.
 */
package com.sf.iapp.device;

public class ChannelConfig {

    public static String getChannel() {
        return "google";
    }
    public static String getFlavor() {
        return "pro";
    }

    public static boolean isEnabled() {
        return true;
    }
}

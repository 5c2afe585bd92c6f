// Stand-in for WebRTC's org.webrtc.Logging: keeps the chosen severity and writes through android.util.Log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity {LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE}

    private static Severity loggableSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        loggableSeverity = severity;
    }

    static synchronized boolean isLoggable(Severity severity) {
        return loggableSeverity != Severity.LS_NONE && severity.ordinal() >= loggableSeverity.ordinal();
    }

    public static void d(String tag, String message) {
        // Silent until enabled, where WebRTC falls back to java.util.logging.
        if (isLoggable(Severity.LS_INFO)) {
            Log.d(tag, message);
        }
    }
}

/*
 * Controls WebRTC native logging. setOutputDebugLevel picks what reaches debug output, while
 * startDumpLog and stopDumpLog create and dispose one rotating file sink. The dumpLog flag makes a
 * second start a no-op until stop is called.
 */
package com.bridavio.meetlib.util;

import java.io.File;

import org.webrtc.CallSessionFileRotatingLogSink;
import org.webrtc.Logging;

public class KTLogging {
    public static final int LS_NONE = 0, LS_ERROR = 1, LS_WARNING = 2, LS_INFO = 3, LS_VERBOSE = 4;
    private boolean dumpLog = false;
    private CallSessionFileRotatingLogSink mLogSink;
    /**
     * This is 100 MiB, or 104857600 bytes, passed to the sink as its maximum log size.
     */
    private static final int MAX_LOG_SIZE = 100 * 1024 * 1024;

    private Logging.Severity convertLevel(int level) {
        switch (level) {
            case 0:
                return Logging.Severity.LS_NONE;
            case 1:
                return Logging.Severity.LS_ERROR;
            case 2:
                return Logging.Severity.LS_WARNING;
            case 3:
                return Logging.Severity.LS_INFO;
            case 4:
                return Logging.Severity.LS_VERBOSE;
            // Levels outside 0..4, such as 7 or -1, switch logging off rather than failing.
            default:
                return Logging.Severity.LS_NONE;
        }
    }

    public void setOutputDebugLevel(int level) {
        Logging.enableLogToDebugOutput(convertLevel(level));
    }

    public void startDumpLog(String path) {
        if (dumpLog) {
            return;
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        // The sink records at verbose level, independent of the level chosen for debug output.
        mLogSink = new CallSessionFileRotatingLogSink(path, MAX_LOG_SIZE, Logging.Severity.LS_VERBOSE);
        dumpLog = true;
    }

    public void stopDumpLog() {
        if (!dumpLog) {
            return;
        }
        if (dumpLog) {
            mLogSink.dispose();
            mLogSink = null;
            dumpLog = false;
        }
    }
}

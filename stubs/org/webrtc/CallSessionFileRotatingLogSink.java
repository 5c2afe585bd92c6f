// Stand-in for WebRTC's org.webrtc.CallSessionFileRotatingLogSink: opens a log file in the given folder.
package org.webrtc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CallSessionFileRotatingLogSink {
    private FileWriter writer;

    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity) {
        if (dirPath == null) {
            throw new IllegalArgumentException("dirPath may not be null.");
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        try {
            // Only this opening line is ever written, unlike WebRTC, whose sink receives native
            // log output into rotating files.
            writer = new FileWriter(new File(dir, "webrtc_log_0"), true);
            writer.write("log sink opened, severity " + severity + ", max size " + maxFileSize + "\n");
            writer.flush();
        } catch (IOException e) {
            writer = null;
        }
    }

    public void dispose() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}

// Stand-in for the conference client SDK's com.bridavio.base.AecDump: opens and closes the dump file.
package com.bridavio.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AecDump {
    private static final AecDump INSTANCE = new AecDump();
    private FileOutputStream output;

    public static AecDump getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores maxSizeBytes and never writes to the file, unlike a real AEC dump, which records
     * echo-cancellation data.
     */
    public synchronized boolean startAecDump(String filePath, int maxSizeBytes) {
        if (output != null || filePath == null) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void stopAecDump() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }
}

// Stand-in for the RTMP pusher's com.bridavio.rtmp.FFmpegHandle: "pushes" a file by reading it through at a steady rate; no network.
package com.bridavio.rtmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FFmpegHandle {
    /** Read rate of the push: 1 MiB per second, in 64 KiB chunks. */
    private static final int CHUNK = 64 * 1024;
    private static final long CHUNK_MILLIS = 62;

    private static volatile PushCallback callback;
    private static volatile boolean stopRequested;

    public static void setCallback(PushCallback pushCallback) {
        callback = pushCallback;
    }

    /** Blocks until the file has been read through or stopPushRtmpFile is called; returns 0 on success. */
    public static int pushRtmpFile(String filePath, String url) {
        PushCallback cb = callback;
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || !file.canRead()) {
            if (cb != null) {
                cb.pushFailed("No such file: " + filePath, -2);
            }
            return -2;
        }
        if (url == null || url.isEmpty()) {
            if (cb != null) {
                cb.pushFailed("No output url", -22);
            }
            return -22;
        }
        stopRequested = false;
        long start = System.currentTimeMillis();
        byte[] buffer = new byte[CHUNK];
        try (InputStream in = new FileInputStream(file)) {
            if (cb != null) {
                cb.pushStart();
            }
            while (!stopRequested && in.read(buffer) > 0) {
                long elapsed = System.currentTimeMillis() - start;
                if (cb != null) {
                    cb.videoCallback(elapsed, elapsed, elapsed, elapsed);
                }
                Thread.sleep(CHUNK_MILLIS);
            }
        } catch (IOException e) {
            if (cb != null) {
                cb.pushFailed(e.getMessage(), -5);
            }
            return -5;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (cb != null) {
            cb.pushEnd();
        }
        return 0;
    }

    public static void stopPushRtmpFile() {
        stopRequested = true;
    }
}

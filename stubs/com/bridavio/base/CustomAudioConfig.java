// Stand-in for the conference client SDK's com.bridavio.base.CustomAudioConfig: the custom audio switch and a record that counts what is sent.
package com.bridavio.base;

import java.nio.ByteBuffer;

public class CustomAudioConfig {
    public static boolean useCustomAudioRecord;
    public static int sampleRate;
    public static int channels;
    private static final CustomAudioRecord customAudioRecord = new CustomAudioRecord();

    public static class CustomAudioRecord {
        private long bytesSent;
        private long samplesSent;

        public synchronized void sendCustomAudioData(ByteBuffer data, int sampleRate, int channels) {
            if (data == null || channels <= 0) {
                return;
            }
            int bytes = data.remaining();
            bytesSent += bytes;
            samplesSent += bytes / 2 / channels;
        }

        public synchronized long getBytesSent() {
            return bytesSent;
        }

        public synchronized long getSamplesSent() {
            return samplesSent;
        }
    }

    public static CustomAudioRecord getCustomAudioRecord() {
        return customAudioRecord;
    }
}

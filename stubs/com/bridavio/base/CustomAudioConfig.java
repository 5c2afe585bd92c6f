// Stand-in for the conference client SDK's com.bridavio.base.CustomAudioConfig: the custom audio switch and a record that counts what is sent and passes it to the published audio.
package com.bridavio.base;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomAudioConfig {
    public static boolean useCustomAudioRecord;
    public static int sampleRate;
    public static int channels;
    private static final CustomAudioRecord customAudioRecord = new CustomAudioRecord();

    /** Receives the audio sent to the record (the conference side: each publication that carries audio). */
    public interface AudioForwarder {
        void onAudio(ByteBuffer data);
    }

    public static class CustomAudioRecord {
        private long bytesSent;
        private long samplesSent;
        private final List<AudioForwarder> forwarders = new CopyOnWriteArrayList<>();

        public void sendCustomAudioData(ByteBuffer data, int sampleRate, int channels) {
            if (data == null || channels <= 0) {
                return;
            }
            synchronized (this) {
                int bytes = data.remaining();
                bytesSent += bytes;
                samplesSent += bytes / 2 / channels;
            }
            for (AudioForwarder forwarder : forwarders) {
                forwarder.onAudio(data.duplicate());
            }
        }

        public void addAudioForwarder(AudioForwarder forwarder) {
            forwarders.add(forwarder);
        }

        public void removeAudioForwarder(AudioForwarder forwarder) {
            forwarders.remove(forwarder);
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

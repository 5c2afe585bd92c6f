/*
 * Two microphone checks: one asks the package manager whether the device declares a microphone
 * feature, the other tries to open and start a 44.1 kHz mono 16-bit recorder right now.
 */
package com.bridavio.meetlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 检测设备是否有麦克风 / 检测有无可用麦克风
 */
public class MicUtil {

    public static boolean hasMicrophone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    // The mic is usable when a recorder can be opened and started now
    public static boolean validateMicAvailability() {
        AudioRecord recorder = null;
        try {
            int sampleRate = 44100;
            // getMinBufferSize returns a negative error code when the settings are unsupported, so
            // the max with 4096 below keeps the size positive.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
            // The constructor can return a recorder that never initialized, for example when the
            // mic is held elsewhere or recording is not permitted.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            recorder.startRecording();
            boolean recording = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            // Stopped right away; the finally block releases the recorder on every path, including
            // the early false and any exception.
            recorder.stop();
            return recording;
        } catch (Exception e) {
            // Any exception, such as a SecurityException, counts as no usable mic.
            return false;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }
}

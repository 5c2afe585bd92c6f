/*
 * Maps a boolean flag or a status string to an AudioStatus value.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

import com.bridavio.meetlib.constans.AudioStatus;

public class KtyAudioUtil {
    public static AudioStatus getAudioStatus(boolean value) {
        if (value) {
            return AudioStatus.inactive;
        } else {
            return AudioStatus.active;
        }
    }

    public static AudioStatus getAudioStatus(String value) {
        // Null or empty counts as notConnect. Only an exact match of active's value gives active;
        // any other string, including unknown ones, gives inactive.
        if (TextUtils.isEmpty(value) ||  AudioStatus.notConnect.value.equals(value)) {
           return AudioStatus.notConnect;
        }else if(AudioStatus.active.value.equals(value)) {
            return AudioStatus.active;
        }
        else{
            return AudioStatus.inactive;
        }
    }
}

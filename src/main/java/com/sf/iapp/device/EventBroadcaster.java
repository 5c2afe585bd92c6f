/*
 * Sends in-process broadcasts through LocalBroadcastManager, using the application context from
 * SFApplication. A track event carries its name under "trackName", and a voice-call event carries
 * no extras. A float-button toggle sets "showFloatButtonParam" to "1" when enabled and "0"
 * otherwise. Only receivers registered with the same LocalBroadcastManager for these action
 * strings receive them.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sf.iapp.SFApplication;

public class EventBroadcaster {

    public static void sendTrackEvent(String trackName) {
        Context context = SFApplication.getContext();
        Intent intent = new Intent("track_event_action");
        intent.putExtra("trackName", trackName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendVoiceCallEvent() {
        Context context = SFApplication.getContext();
        Intent intent = new Intent("voice_call_event_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendFloatButtonVisibility(boolean enabled) {
        Context context = SFApplication.getContext();
        Intent intent = new Intent("show_float_button_action");
        if (enabled) {
            intent.putExtra("showFloatButtonParam", "1");
        } else {
            intent.putExtra("showFloatButtonParam", "0");
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}

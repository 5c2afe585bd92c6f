package com.bridavio.meetlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device uuid made once and kept in the app's preferences, sent as the login equipment code.
 */
public class DeviceIdFactory {
    private static final String PREFS_NAME = "kty_device_id";
    private static final String KEY_UUID = "device_uuid";
    private static DeviceIdFactory instance;

    private final SharedPreferences preferences;

    private DeviceIdFactory(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the singleton.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used until release.
     */
    public static synchronized DeviceIdFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdFactory(context);
        }
        return instance;
    }

    public synchronized String getDeviceUuid() {
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // Inside the synchronized method, so two threads cannot store different uuids in one
            // process.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    // Drops the shared instance; the uuid stays in the preferences
    public void release() {
        // Locks the class, the same monitor getInstance uses, so a reset and a creation do not
        // interleave.
        synchronized (DeviceIdFactory.class) {
            instance = null;
        }
    }
}

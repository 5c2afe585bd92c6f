/*
 * Reads values from the "FlutterSharedPreferences" file, where keys carry a "flutter." prefix, so
 * CURRENT_LANGUAGE is looked up as "flutter.CURRENT_LANGUAGE". getCurrentLanguage returns "" when
 * the key is missing or any exception occurs, such as a stored non-String value.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.sf.iapp.SFApplication;

public class LanguagePrefs {
    private static SharedPreferences getPrefs() {
        return SFApplication.getInstance().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    public static String getFlutterString(String key, String defValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString("flutter." + key, defValue);
    }

    public static String getCurrentLanguage() {
        try {
            SharedPreferences prefs = getPrefs();
            String content = getFlutterString("CURRENT_LANGUAGE", "");
            return getFlutterString("CURRENT_LANGUAGE", "");
        } catch (Exception e) {

        }
        return "";
    }
}

/*
 * Reads the current DisplayMetrics of a context's resources, either logging width, height, density
 * and densityDpi or returning the width in pixels.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenInfo {
    public static void logScreenInfo(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        int densityDpi = displayMetrics.densityDpi;
        Log.i("zzb", String.format("屏幕基本信息 getScreenBaseInfo width: %d height: %d 密度density: %f densityDpi: %d", widthPixels, heightPixels, density, densityDpi));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in pixels for the current orientation, so the value changes when the screen
        // rotates.
        int widthPixels = displayMetrics.widthPixels;
        return widthPixels;
    }
}

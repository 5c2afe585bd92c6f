/*
 * Rewrites an activity's DisplayMetrics so the layout sees a fixed number of dp across the screen:
 * 360 across the width or 812 down the height. The first adaptDensity call saves the system
 * density, scaledDensity and densityDpi in static fields, and restoreDensity writes those saved
 * values back, so restoreDensity needs an earlier adaptDensity call because the fields start at 0.
 */
package com.sf.iapp.device;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class DensityAdapter {
    private static float baseDensity;
    private static float baseScaledDensity;
    private static int baseDensityDpi;

    /**
     * @param isDirectionWidth true 按宽度360适配，false 按高度812适配
     */
    public static void adaptDensity(Activity activity, boolean isDirectionWidth) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // Saved only once: later calls see metrics this method has already changed, and saving
        // those would lose the system values.
        if (baseDensity == 0){
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;
            baseDensityDpi = displayMetrics.densityDpi;
        }
        int widthPixels = displayMetrics.widthPixels;
        float density = baseDensity;
        int heightPixels = displayMetrics.heightPixels;

        // For example 1080 px wide gives 1080 / 360 = 3.0, and 2340 px high gives 2340 / 812,
        // about 2.88.
        float targetDensity = isDirectionWidth ? (float) (widthPixels * 1.0 / 360) : (float) (heightPixels * 1.0 / 812);

        // Keeps the user's font scale: base density 3.0 with scaledDensity 3.3 (ratio 1.1) and a
        // target of 2.88 gives about 3.17.
        float scaledDensity = (baseScaledDensity / density) * targetDensity;
        // densityDpi follows the 160-dpi baseline, so a target of 3.0 gives 480.
        int densityDpi = (int) (160 * targetDensity);

        Log.i("zzb", String.format("屏幕原来 密度density: %f densityDpi: %d scaledDensity: %f", density, baseDensityDpi, baseScaledDensity));
        Log.i("zzb", String.format("屏幕修改后 密度density: %f densityDpi: %d scaledDensity: %f", targetDensity, densityDpi, scaledDensity));

        displayMetrics.density = targetDensity; // 当前Activity的密度.
        displayMetrics.scaledDensity = scaledDensity;
        displayMetrics.densityDpi = densityDpi;

        DisplayMetrics displayMetrics1 = activity.getResources().getDisplayMetrics();
        displayMetrics1.density = targetDensity; // 当前Activity的密度.
        displayMetrics1.scaledDensity = scaledDensity;
        displayMetrics1.densityDpi = densityDpi;
    }

    public static void restoreDensity(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = baseDensity; // 当前Activity的密度.
        displayMetrics.scaledDensity = baseScaledDensity;
        displayMetrics.densityDpi = baseDensityDpi;
    }
}

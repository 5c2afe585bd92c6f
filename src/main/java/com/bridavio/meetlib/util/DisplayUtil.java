/*
 * Reads screen size from the default display through WindowManager. The size getters use
 * getMetrics, the app-usable area, and return 0 for each dimension when no WindowManager is
 * available. getRealScreenRelatedInformation uses getRealMetrics and only logs the values. Every
 * method calls getSystemService on the context, so a null context throws.
 */
package com.bridavio.meetlib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 该类的作用：使用WindowManager类获取屏幕的相关信息
 */


public class DisplayUtil {

    /**
     * 获取当前分辨率
     */
    public static int[] getScreenRelatedInformation(Context context) {
        // Index 0 is the width and index 1 the height, both in pixels; without a WindowManager the
        // result is {0, 0}.
        int[] intArr = new int[2];
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics can exclude system decorations such as the navigation bar, so the values
            // may be smaller than the physical screen.
            wm.getDefaultDisplay().getMetrics(dm);//能够获取当前的分辨率
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            intArr[0] = screenWidth;
            intArr[1] = screenHeight;
        }


        return intArr;
    }

    /**
     * 获取当前真实的分辨率
     */
    public static void getRealScreenRelatedInformation(Context context) {

        // Returns nothing. It logs physical pixels, dpi, density and scaled density at error level
        // for inspection.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full physical display, including areas taken by system
            // bars.
            wm.getDefaultDisplay().getRealMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int screenDensity = dm.densityDpi;//dpi
            float screenDensity1 = dm.density;
            float scaledDensity = dm.scaledDensity;
            StringBuilder builder = new StringBuilder();
            builder.append("widthPixels = ")
                    .append(screenWidth).append(",heightPixels = ")
                    .append(screenHeight).append("\n,densityDpi = ")
                    .append(screenDensity)
                    .append("\n,density = ").append(screenDensity1)
                    .append(",scaledDensity = ").append(scaledDensity);

            Log.e("tag", builder.toString());
        }

    }


    /**
     * 获取当前屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        int screenHeight = 0;
        int[] intArr = new int[2];
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);//能够获取当前的分辨率
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            intArr[0] = screenWidth;
            intArr[1] = screenHeight;
        }
        // Same width as getScreenRelatedInformation(context)[0], and 0 without a WindowManager.
        return intArr[0];
    }

    /**
     * 获取当前屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        int screenHeight = 0;
        int[] intArr = new int[2];
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);//能够获取当前的分辨率
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            intArr[0] = screenWidth;
            intArr[1] = screenHeight;
        }
        // Same height as getScreenRelatedInformation(context)[1], and 0 without a WindowManager.
        return intArr[1];
    }
}

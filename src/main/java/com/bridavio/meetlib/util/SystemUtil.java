/*
 * Returns Android Build fields as the system reports them: the release string, brand and model.
 */
package com.bridavio.meetlib.util;

import android.os.Build;

/**
 * 系统版本、手机品牌、手机型号
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}

/*
 * Classifies error strings by substring. The access-node check ignores case and the ICE check does
 * not. Null or empty input is never reported as either error.
 */
package com.bridavio.meetlib.util;

import android.text.TextUtils;

public class AccessNodeUtil {

    /**
     * 判断入接点失败
     */
    public static boolean isAccessNodeError(String errorStr) {
        try {
            if (!TextUtils.isEmpty(errorStr)) {
                return errorStr.toLowerCase().contains("access") || errorStr.toLowerCase().contains("node") || errorStr.toLowerCase().contains("access node");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断Ice打洞失败
     */
    public static boolean isIceFailed(String errorStr) {
        // The ICE match is case-sensitive, so "ice procedure failed" returns false.
        return !TextUtils.isEmpty(errorStr) && errorStr.contains("Ice procedure failed");
    }

}

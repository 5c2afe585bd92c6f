/*
 * Looks up the CompanyMaxResolution constant whose name equals MeetConstans.SDK_COMPANY and
 * returns its video bitrate multiplier, width, height or screen-share size. When no constant
 * matches, each getter returns its own fixed fallback. Every getter repeats the same linear scan,
 * and the first matching constant wins.
 */
package com.bridavio.meetlib.operator;

import com.bridavio.meetlib.constans.CompanyMaxResolution;
import com.bridavio.meetlib.constans.MeetConstans;

/**
 * 根据客户配置的sdk 获取对应的最大视频宽，高，比特率
 */
public class CompanyMaxResolutionUtil {


    /**
     * Falls back to 0.6 when no constant carries the configured company name.
     */
    public static double getMaxBitrate() {
        for (CompanyMaxResolution currentResolution : CompanyMaxResolution.values()) {
            if (currentResolution != null && MeetConstans.SDK_COMPANY.equals(currentResolution.name)) {
                return currentResolution.bitrateMultiplier;
            }
        }
        return 0.6;
    }

    public static int getMaxWidth() {
        for (CompanyMaxResolution currentResolution : CompanyMaxResolution.values()) {
            if (currentResolution != null && MeetConstans.SDK_COMPANY.equals(currentResolution.name)) {
                return currentResolution.resolutionWidth;
            }
        }
        return 640;
    }

    /**
     * When isForHeightAndWidth is false this returns the constant's width, not its height. The 480
     * fallback is returned whatever the flag is.
     */
    public static int getMaxHeight(boolean isForHeightAndWidth) {
        for (CompanyMaxResolution currentResolution : CompanyMaxResolution.values()) {
            if (currentResolution != null && MeetConstans.SDK_COMPANY.equals(currentResolution.name)) {
                return isForHeightAndWidth ? currentResolution.resolutionHeight : currentResolution.resolutionWidth;
            }
        }
        return 480;
    }


    /**
     * Same flag rule as getMaxHeight, applied to the share dimensions. The 720 fallback ignores
     * the flag.
     */
    public static int getMaxShareHeight(boolean isForHeightAndWidth) {
        for (CompanyMaxResolution currentResolution : CompanyMaxResolution.values()) {
            if (currentResolution != null && MeetConstans.SDK_COMPANY.equals(currentResolution.name)) {
                return isForHeightAndWidth ? currentResolution.shareResolutionHeight : currentResolution.shareResolutionWidth;
            }
        }
        return 720;
    }
}

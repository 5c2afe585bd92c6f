/*
 * Reports build-variant flags by case-insensitive substring match of MeetConstans.SDK_COMPANY
 * against fixed names. Several flags can be true for one value, and a null SDK_COMPANY would
 * throw.
 */
package com.bridavio.meetlib.util;

import com.bridavio.meetlib.constans.MeetConstans;

public class CompanyUtil {
    public static boolean isChuangWei(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("chuangwei".toLowerCase());
    }

    public static boolean isHonghu(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("honghu".toLowerCase());
    }

    public static boolean isKeTianYun(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("ketianyun".toLowerCase());
    }

    public static boolean isLeiNiao(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("leiniao".toLowerCase());
    }

    /**
     * Matches any SDK_COMPANY containing "tv" anywhere, not only an exact name.
     */
    public static boolean isTv(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("tv".toLowerCase());
    }

    public static boolean isV60(){
        return MeetConstans.SDK_COMPANY.toLowerCase().contains("v60".toLowerCase());
    }
}

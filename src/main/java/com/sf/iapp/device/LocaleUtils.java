/*
 * Maps a region code ("US", "HK", "CN", "KR", "JP") to a Locale and writes it into a Resources
 * configuration, so later string lookups use that language. The coarse mapping yields only English
 * or Simplified Chinese, while the detailed one keeps Hong Kong, Korean and Japanese apart. The
 * set methods change the resources of the given context and the apply methods those of the
 * application context. Unknown codes fall back to English, and a null code throws
 * NullPointerException from the string switch.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocaleUtils {

    public static void setLocale(Context context, String locale) {
        Locale targetLocale = toCoarseLocale(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // From API 24 setLocale is used, and older levels assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        // Writing the configuration back makes later lookups through these Resources use the new
        // locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setLocaleDetailed(Context context, String locale) {
        Locale targetLocale = toDetailedLocale(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
        } else {
            configuration.locale = targetLocale;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Only CN and HK give Chinese (zh_CN, even for HK); KR, JP and any other code give English.
     * Matching is case-sensitive, so "cn" gives English.
     */
    public static Locale toCoarseLocale(String locale) {
        Locale targetLocale;
        switch (locale) {
            case "US":
            case "KR":
            case "JP":
                targetLocale = Locale.ENGLISH;
                break;
            case "HK":
            case "CN":
                targetLocale = Locale.CHINA;
                break;
            default:
                targetLocale = Locale.ENGLISH;
                break;
        }
        return targetLocale;
    }

    /**
     * Each known code gets its own locale, e.g. "HK" gives zh_HK and "KR" gives ko_KR; unknown
     * codes give English.
     */
    public static Locale toDetailedLocale(String locale) {
        Locale targetLocale;
        switch (locale) {
            case "US":
                targetLocale = Locale.ENGLISH;
                break;
            case "HK":
                targetLocale = new Locale("zh", "HK");
                break;
            case "CN":
                targetLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "KR":
                targetLocale = Locale.KOREA;
                break;
            case "JP":
                targetLocale = Locale.JAPANESE;
                break;
            default:
                targetLocale = Locale.ENGLISH;
                break;
        }
        return targetLocale;
    }

    /**
     * True only for "CN" and "HK", the same codes that toCoarseLocale maps to Chinese.
     */
    public static boolean isChineseRegion(String locale) {
        boolean isChineseRegion;
        switch (locale) {
            case "CN":
            case "HK":
                isChineseRegion = true;
                break;
            default:
                isChineseRegion = false;
                break;
        }
        return isChineseRegion;
    }

    /**
     * 设置当前应用的语言
     */
    public static void applyLocale(Context context, String locale) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();
        // 修改当前防区的语言环境
        Locale targetLocale = toCoarseLocale(locale);
        // The field is set on every API level, and from API 24 setLocale also sets it on the
        // configuration.
        configuration.locale = targetLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
        }

        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static void applyLocaleDetailed(Context context, String locale) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        Configuration configuration = resources.getConfiguration();
        // 修改当前防区的语言环境
        Locale targetLocale = toDetailedLocale(locale);
        // Same steps as applyLocale, but with the detailed mapping, so "JP" here yields Japanese
        // instead of English.
        configuration.locale = targetLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
        }

        resources.updateConfiguration(configuration, displayMetrics);
    }

}

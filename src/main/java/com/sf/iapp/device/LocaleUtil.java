/*
 * Returns the language code of the default Locale, such as "en" or "zh".
 */
package com.sf.iapp.device;

import java.util.Locale;

public class LocaleUtil {

    public static String getLanguage2() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }
}

/*
 * Compares two decimal strings by value, so "1.0" equals "1.00"; null input throws
 * NullPointerException and non-numeric input throws NumberFormatException.
 */
package com.sf.iapp.device;

import java.math.BigDecimal;

public class DecimalUtil {
    public static boolean isNumericEqual(String str1, String str2) {
        BigDecimal num1 = new BigDecimal(str1);
        BigDecimal num2 = new BigDecimal(str2);

        // 使用 compareTo 方法进行比较
        int comparisonResult = num1.compareTo(num2);
        return comparisonResult == 0;
    }
}

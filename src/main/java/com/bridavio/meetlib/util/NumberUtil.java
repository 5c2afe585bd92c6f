package com.bridavio.meetlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtil {
    //返回一个小数，向远离零的方向保留到小数点后两位
    public static double formatDouble(double data) {
        double result = 0;
        try {
            // The BigDecimal holds the shortest decimal form of the double, so 0.1 stays 0.1,
            // not 0.11.
            BigDecimal bigDecimal = BigDecimal.valueOf(data);
            // Rounds away from zero: 1.231 gives 1.24 and -1.231 gives -1.24.
            bigDecimal = bigDecimal.setScale(2, RoundingMode.UP);
            result = bigDecimal.doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

/*
 * Formats a float money amount with exactly two decimals, rounding half up.
 */
package com.lanrono.passenger.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化
 */
public class SepFloat {

    /**
     * 保留两位小数（四舍五入），如 12.5 -> "12.50"
     */
    public static String getDecimal(float value) {
        // Going through the string keeps 1.005f as 1.005, so it rounds to 1.01.
        BigDecimal decimal = new BigDecimal(Float.toString(value));
        return decimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

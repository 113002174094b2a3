/*
 * Null-or-zero checks that work for any Number.
 */
package com.quaratec.peiliao.util;

/**
 * 数值判断
 */
public class NumericUtil {

    private NumericUtil() {
    }

    public static boolean isNullOr0(Number number) {
        // longValue truncates, so 0.5 counts as zero.
        return number == null || number.longValue() == 0;
    }

    public static boolean isNotNullOr0(Number number) {
        return !isNullOr0(number);
    }
}

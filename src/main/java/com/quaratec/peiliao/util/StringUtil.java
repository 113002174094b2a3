/*
 * Provides null-tolerant string checks: blank tests, two regex validators, and a filter that
 * strips control characters.
 */
package com.quaratec.peiliao.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 中国大陆手机号: 1开头的11位数字, 第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");

    private StringUtil() {
    }

    /**
     * null, 空串或只含空白时为true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 是否手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Surrounding whitespace is trimmed before matching, unlike isNumeric.
        return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
    }

    /**
     * 是否整数(可带负号)
     */
    public static boolean isNumeric(String str) {
        // No trimming is done: "-12" matches, while "+12", " 12" and "" do not.
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 过滤显示和发送的文字: 去掉控制字符(保留换行), null变为空串
     */
    public static String contentFilter(String content) {
        if (content == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(content.length());
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            // Example: "a\tb\r\nc" becomes "ab\nc". Tab and carriage return are ISO control
            // characters, while the newline is kept.
            if (c == '\n' || !Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

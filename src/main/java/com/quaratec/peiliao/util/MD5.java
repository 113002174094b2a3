/*
 * Produces lowercase hex MD5 digests and builds the query-style string that callers then sign.
 */
package com.quaratec.peiliao.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要和短信验证码请求的签名
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /**
     * 小写十六进制MD5
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(buffer);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift sign-extends negative bytes, and & 0xf keeps one nibble. For example,
                // byte 0xA5 (-91) gives index 10 and then 5, which is "a5".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, but the method still returns
            // null rather than throwing if it is absent.
            return null;
        }
    }

    /**
     * 待签名串: ccode=..&phone=..&randStr=..&time=..(参数名按字母序), 调用方再取MD5并转大写
     */
    public static String getSign(String phone, String randStr, long time, int ccode) {
        // Example: ccode 1, phone p, randStr r and time 5 give "ccode=1&phone=p&randStr=r&time=5";
        // the values are not escaped.
        return "ccode=" + ccode + "&phone=" + phone + "&randStr=" + randStr + "&time=" + time;
    }
}

/*
 * Checks isMobileNO on eleven-digit numbers: a 13 or 19 prefix passes, while a 12 prefix, ten or
 * twelve digits, a letter or null are rejected.
 */
package com.quaratec.peiliao.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilTest {

    @Test
    public void mobileNumbers() {
        assertTrue(StringUtil.isMobileNO("13800138000"));
        assertTrue(StringUtil.isMobileNO("19912345678"));
        assertFalse(StringUtil.isMobileNO("12800138000"));
        assertFalse(StringUtil.isMobileNO("1380013800"));
        assertFalse(StringUtil.isMobileNO("138001380001"));
        assertFalse(StringUtil.isMobileNO("1380013800a"));
        assertFalse(StringUtil.isMobileNO(null));
    }
}

package com.quaratec.peiliao.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MD5Test {

    /**
     * The SMS-code request's sign, built as IdentifyingCodeTask builds it.
     */
    @Test
    public void smsSign() {
        String sign = MD5.getMessageDigest(MD5.getSign("13800000000", "abc123", 1500000000000L, 86).getBytes()).toUpperCase();
        // This is a fixed expected digest: any change to getSign's field order or format changes
        // it.
        assertEquals("AD70BCBDFBB2F6EFB8FBD516423063AF", sign);
    }
}

/*
 * Helper that always throws IllegalArgumentException with the given message.
 */
package com.quaratec.peiliao.net.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}

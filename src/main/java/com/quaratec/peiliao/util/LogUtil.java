/*
 * Writes log lines under one fixed tag, with a static switch that silences debug output only.
 */
package com.quaratec.peiliao.util;

import android.util.Log;

/**
 * 日志, setDebug(false)时d不输出, e总是输出
 */
public class LogUtil {

    private static final String TAG = "aiai";

    private static boolean debug = true;

    private LogUtil() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to Log.
            Log.d(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}

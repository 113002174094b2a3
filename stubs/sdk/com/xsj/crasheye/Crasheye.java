/*
 * Stand-in for the Crasheye crash-reporting SDK's com.xsj.crasheye.Crasheye (not served). A plain
 * stand-in: no crash handler is installed and nothing is reported.
 */
package com.xsj.crasheye;

import android.content.Context;

public class Crasheye {

    private Crasheye() {
    }

    public static void initWithNativeHandle(Context context, String appKey) {
    }
}

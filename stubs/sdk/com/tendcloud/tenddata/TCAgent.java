/*
 * Stand-in for the TalkingData analytics SDK's com.tendcloud.tenddata.TCAgent (not served). A plain
 * stand-in: nothing is reported.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}

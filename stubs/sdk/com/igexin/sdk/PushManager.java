/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served). A plain stand-in: feedback
 * receipts and alias unbinding are accepted and report success.
 */
package com.igexin.sdk;

import android.content.Context;

/**
 * Nothing is sent to the Getui service here. The real SDK sends both the feedback receipt and the
 * alias unbinding to that service.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }
}

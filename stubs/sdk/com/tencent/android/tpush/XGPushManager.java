/*
 * Stand-in for the XG push SDK's com.tencent.android.tpush.XGPushManager (not served). A plain stand-in:
 * no push channel exists; registering reports success (with a made-up device token) and unregistering is
 * accepted.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            // Answers at once on the calling thread, unlike the real SDK.
            callback.onSuccess("standin-token-" + account, 0);
        }
    }

    public static void unregisterPush(Context context) {
    }
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMOfflinePushListener (the SDK is not served). Handles a push notification for a message no listener took.
 */
package com.tencent;

public interface TIMOfflinePushListener {

    void handleNotification(TIMOfflinePushNotification notification);
}

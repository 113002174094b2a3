/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMUserStatusListener (the SDK is not served). Told when the login is lost.
 */
package com.tencent;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}

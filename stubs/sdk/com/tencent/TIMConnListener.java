/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMConnListener (the SDK is not served). Connection state towards the IM relay.
 */
package com.tencent;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}

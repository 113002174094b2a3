/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMGroupReceiveMessageOpt (the SDK is not served). How received messages are announced.
 */
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}

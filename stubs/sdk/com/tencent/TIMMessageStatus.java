/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMMessageStatus (the SDK is not served). Send state of a message.
 */
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}

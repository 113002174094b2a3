/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMConversationType (the SDK is not served). Kind of conversation.
 */
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMGroupSystemElemType (the SDK is not served). Kinds of group system notice.
 */
package com.tencent;

public enum TIMGroupSystemElemType {
    /**
     * Only this subtype exists here; the real SDK defines many more.
     */
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMElem (the SDK is not served). One element of a message.
 */
package com.tencent;

public abstract class TIMElem {

    public abstract TIMElemType getType();
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMElemType (the SDK is not served). Kinds of message element this stand-in carries.
 */
package com.tencent;

public enum TIMElemType {
    Text, Image, Face, Custom, GroupSystem
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMCallBack (the SDK is not served). Result of login and logout.
 */
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}

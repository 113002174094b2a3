/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMValueCallBack (the SDK is not served). Result of a call that returns a value.
 */
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}

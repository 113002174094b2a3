/*
 * Stand-in for the XG push SDK's com.tencent.android.tpush.XGIOperateCallback (not served): the result
 * of a push registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

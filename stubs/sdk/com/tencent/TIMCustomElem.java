/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMCustomElem (the SDK is not served). An element of app-defined bytes (this app's JSON).
 */
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMFaceElem (the SDK is not served). A face (sticker) element: an index and its bytes.
 */
package com.tencent;

public class TIMFaceElem extends TIMElem {

    private byte[] data;
    private int index;

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Package-private here; both getters are public in the real SDK.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    byte[] getData() {
        return data;
    }

    int getIndex() {
        return index;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}

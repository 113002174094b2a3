/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMImageElem (the SDK is not served). An image element; the relay carries the image's path.
 */
package com.tencent;

public class TIMImageElem extends TIMElem {

    private String path;

    /**
     * getPath is package-private here; the real SDK exposes it publicly.
     */
    public void setPath(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}

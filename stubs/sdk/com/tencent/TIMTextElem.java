/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMTextElem (the SDK is not served). A text element.
 */
package com.tencent;

public class TIMTextElem extends TIMElem {

    private String text;

    void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}

/*
 * Pairs an order number with the WeChat SDK PayReq used to start the payment, with no logic of its
 * own.
 */
package com.quaratec.peiliao.model.recharge;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WeChatPayModel {
    private long orderNum;
    private PayReq weprepay;

    public long getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(long orderNum) {
        this.orderNum = orderNum;
    }

    public PayReq getWeprepay() {
        return weprepay;
    }

    public void setWeprepay(PayReq weprepay) {
        this.weprepay = weprepay;
    }
}

/*
 * Single-field holder for the order string the server already signed; nothing here signs, checks
 * or parses it.
 */
package com.quaratec.peiliao.model.recharge;

/**
 * 支付宝支付: 服务器签好的订单串
 */
public class AlipayModel {

    /**
     * 交给支付宝的完整订单串
     */
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}

/*
 * Wraps the single address from which a coupon is claimed.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 领券地址
 */
public class CouponUrlModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

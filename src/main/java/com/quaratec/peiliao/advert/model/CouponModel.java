/*
 * Bean for one coupon: its code, a description and an image address, with getters and setters and
 * no logic.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 优惠券
 */
public class CouponModel {

    private String code;

    private String desc;

    private String imageUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

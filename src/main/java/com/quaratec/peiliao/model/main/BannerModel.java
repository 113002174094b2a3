/*
 * Home-page banner: an image address plus a tap destination, where targetType is a TargetEnum code
 * 1..6 and target carries its argument, such as an address for the two web-view kinds 4 and 5.
 */
package com.quaratec.peiliao.model.main;

/**
 * 首页banner
 */
public class BannerModel {

    private String imageUrl;

    /**
     * 跳转类型, 见TargetEnum
     */
    private byte targetType;

    /**
     * 跳转目标(网址等)
     */
    private String target;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public byte getTargetType() {
        return targetType;
    }

    public void setTargetType(byte targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

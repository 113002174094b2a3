/*
 * Followed-list entry that adds to GirlFriendModel a long price, a display image, a list of video
 * addresses and a state byte read through AuthUserStateEnum.
 */
package com.quaratec.peiliao.model.main;

import java.util.List;

/**
 * 关注列表的女神
 */
public class AttGirlFriendModel extends GirlFriendModel {

    /**
     * 价格
     */
    private long ratePrice;

    /**
     * 显示图片
     */
    private String photoUrl;

    /**
     * 视频地址
     */
    private List<String> mediaUrls;

    /**
     * 状态, 见AuthUserStateEnum
     */
    private byte state;

    public long getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(long ratePrice) {
        this.ratePrice = ratePrice;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model; it is null
     * until set.
     */
    public List<String> getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(List<String> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}

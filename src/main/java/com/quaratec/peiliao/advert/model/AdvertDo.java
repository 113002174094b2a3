/*
 * Bean for one advert from the advert server, with only getters and setters and no logic. imageUrl
 * is the picture to show and linkUrl is the target, used in the way tag selects. appName,
 * packName, iconUrl, desc and downloads describe the promoted app. Values are stored and returned
 * exactly as set, with no checks, so an id of 0 or an unknown tag passes through unchanged.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 广告
 */
public class AdvertDo {

    /**
     * 不为0, 0表示占位
     */
    private int id;

    private String imageUrl;

    private String linkUrl;

    private String appName;

    /**
     * Package name of the promoted app, an identifier rather than an address, unlike the URL
     * fields around it.
     */
    private String packName;

    private String iconUrl;

    private String desc;

    /**
     * 下载人数
     */
    private long downloads;

    /**
     * 1下载linkUrl的安装包, 2在应用内打开linkUrl
     */
    private int tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getDownloads() {
        return downloads;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}

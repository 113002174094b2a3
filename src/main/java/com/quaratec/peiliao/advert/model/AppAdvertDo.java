/*
 * Bean for one app advert in the silent-install flow, with only getters and setters: an id, the
 * app's display name, package name, icon address and linkUrl. Unlike AdvertDo, it carries no
 * image, description, download count or tag.
 */
package com.quaratec.peiliao.advert.model;

/**
 * 静默安装的应用广告
 */
public class AppAdvertDo {

    private int id;

    private String appName;

    private String packName;

    private String iconUrl;

    private String linkUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

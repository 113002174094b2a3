/*
 * Version-update data from the server: build number, version name, package address, release notes
 * and a force flag; it holds values only, and comparing versionCode with the installed build is
 * left to its readers.
 */
package com.quaratec.peiliao.model;

/**
 * 版本更新
 */
public class UpdateModel {

    private int versionCode;

    private String versionName;

    /**
     * 安装包地址
     */
    private String url;

    /**
     * 更新说明
     */
    private String desc;

    /**
     * 是否强制更新
     */
    private boolean force;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * false unless set, as boolean fields default to false.
     */
    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}

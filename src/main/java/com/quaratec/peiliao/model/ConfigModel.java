/*
 * Holds service configuration as a plain bean: server strings, an app id, the aiCoinToPoint
 * integer, feature flags, and lists of StarCoinModel tiers and SelectModel options. Each field is
 * read and written only through its own getter and setter, with no validation or cross-field
 * logic. The list fields start as empty ArrayLists, so their getters return a non-null empty list
 * until a setter replaces them. Setters keep the passed list itself and getters hand out that same
 * instance, so a caller's edits to a returned list show up in this object.
 */
package com.quaratec.peiliao.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统服务配置类
 */
public class ConfigModel {


    //setup starCoin as an arry list and makes it empty
    private List<StarCoinModel> starCoin = new ArrayList<>();

    /**
     * qqServer and wechatServer are plain strings that stay null until set.
     */
    private String qqServer;

    private String wechatServer;

    /**
     * Plain int that defaults to 0 until set; nothing here checks its sign or range.
     */
    private int aiCoinToPoint;

    //setup maleCoinSettiings as an arry list and makes it empty
    private List<StarCoinModel> maleCoinSetting = new ArrayList<>();


    /**
     * Starts as an empty string rather than null, so reading it before any set gives "".
     */
    private String videoSystemNotice = "";

    //是否需要视频提示，默认为true
    private boolean needVidioNotice = true;

    //交友目的选项
    private List<SelectModel> friendPurpose = new ArrayList<>();

    //喜欢的女生类型选项
    private List<SelectModel> girlType = new ArrayList<>();

    //爱好选项
    private List<SelectModel> hobbies = new ArrayList<>();

    /**init the value of report to false **/
    private boolean report = false;

    /**
     * Has no initializer, so like maleAnchorShow it defaults to false.
     */
    private boolean needPunchCard;

    private boolean maleAnchorShow;

    /**
     * Null until setAgoraAppId is called; the getter returns it unchanged.
     */
    private String agoraAppId;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public String getQqServer() {
        return qqServer;
    }

    public void setQqServer(String qqServer) {
        this.qqServer = qqServer;
    }

    public String getWechatServer() {
        return wechatServer;
    }

    public void setWechatServer(String wechatServer) {
        this.wechatServer = wechatServer;
    }

    public int getAiCoinToPoint() {
        return aiCoinToPoint;
    }

    public void setAiCoinToPoint(int aiCoinToPoint) {
        this.aiCoinToPoint = aiCoinToPoint;
    }

    public List<StarCoinModel> getStarCoin() {
        return starCoin;
    }

    /**
     * Replaces the list reference, so passing null makes getStarCoin return null instead of the
     * initial empty list.
     */
    public void setStarCoin(List<StarCoinModel> starCoin) {
        this.starCoin = starCoin;
    }

    public List<StarCoinModel> getMaleCoinSetting() {
        return maleCoinSetting;
    }

    /**
     * Uses the same reference replacement as setStarCoin; both lists hold StarCoinModel entries.
     */
    public void setMaleCoinSetting(List<StarCoinModel> maleCoinSetting) {
        this.maleCoinSetting = maleCoinSetting;
    }

    public String getVideoSystemNotice() {
        return videoSystemNotice;
    }

    public void setVideoSystemNotice(String videoSystemNotice) {
        this.videoSystemNotice = videoSystemNotice;
    }

    /**
     * whether need 视频提示
     */
    public boolean isNeedVidioNotice() {
        return needVidioNotice;
    }

    public void setNeedVidioNotice(boolean needVidioNotice) {
        this.needVidioNotice = needVidioNotice;
    }

    /**交友目的选项列表*/
    public List<SelectModel> getFriendPurpose() {
        return friendPurpose;
    }

    /**
     * Stores the caller's list as is; girlType and hobbies follow the same pattern.
     */
    public void setFriendPurpose(List<SelectModel> friendPurpose) {
        this.friendPurpose = friendPurpose;
    }

    /**喜欢的女生类型选项列表*/
    public List<SelectModel> getGirlType() {
        return girlType;
    }

    public void setGirlType(List<SelectModel> girlType) {
        this.girlType = girlType;
    }

    /**爱好选项列表*/
    public List<SelectModel> getHobbies() {
        return hobbies;
    }

    public void setHobbies(List<SelectModel> hobbies) {
        this.hobbies = hobbies;
    }

    public boolean isNeedPunchCard() {
        return needPunchCard;
    }

    public void setNeedPunchCard(boolean needPunchCard) {
        this.needPunchCard = needPunchCard;
    }

    public boolean isMaleAnchorShow() {
        return maleAnchorShow;
    }

    public void setMaleAnchorShow(boolean maleAnchorShow) {
        this.maleAnchorShow = maleAnchorShow;
    }
}

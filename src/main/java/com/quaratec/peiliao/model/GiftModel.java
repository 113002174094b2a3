/*
 * Describes one gift as a serializable bean: its id, names, an aiCoin price, a point value, two
 * image strings and a corner value. Every field is a plain getter and setter pair, and aiCoin and
 * point are stored independently with no conversion between them.
 */
package com.quaratec.peiliao.model;

import java.io.Serializable;

/**
 * 礼物信息
 *
 */
public class GiftModel implements Serializable {

    /**
     * Same literal as in EndVideoResult; each class's id is checked only against its own
     * serialized form.
     */
    private static final long serialVersionUID = -77169435654435746L;

    /**
     * gift id
     */
    private long gid;

    /**
     * gift name
     */
    private String name;

    /**
     * 这个礼物所需的ai币数
     */
    private long aiCoin;

    /**
     * 白底图片地址
     */
    private String imgWhite;

    /**
     * 透明底图片地址
     */
    private String imgBlank;

    /**
     * 这个礼物所对应的 点币数
     */
    private long point;

    /**
     * 这个礼物的 消息语言 名字
     */
    private String msgName;

    /**
     * Has no comment or initializer; it defaults to 0 and passes through setCorner and getCorner
     * unchanged.
     */
    private long corner;

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAiCoin() {
        return aiCoin;
    }

    public void setAiCoin(long aiCoin) {
        this.aiCoin = aiCoin;
    }

    public String getImgWhite() {
        return imgWhite;
    }

    public void setImgWhite(String imgWhite) {
        this.imgWhite = imgWhite;
    }

    public String getImgBlank() {
        return imgBlank;
    }

    public void setImgBlank(String imgBlank) {
        this.imgBlank = imgBlank;
    }

    public long getCorner() {
        return corner;
    }

    public void setCorner(long corner) {
        this.corner = corner;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }
}

/*
 * Pairs a byte level with the aiCoin it needs and an int seq; ConfigModel keeps lists of these in
 * starCoin and maleCoinSetting.
 */
package com.quaratec.peiliao.model;

/**
 * 星级对应爱币信息
 */
public class StarCoinModel {

    /**
     * 等级
     */
    private byte level;

    /**
     * 所需爱币
     */
    private long aiCoin;

    /**
     * 序号
     */
    private int seq;

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public long getAiCoin() {
        return aiCoin;
    }

    public void setAiCoin(long aiCoin) {
        this.aiCoin = aiCoin;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}

/*
 * Mutable data holder for one recharge option: an id, a price, an image, the AI coin amount plus
 * bonus coins, a tip text and a corner value, with no logic beyond getters and setters.
 */
package com.quaratec.peiliao.model.recharge;

public class PayItemModel {
    private long itemId;
    private long rmb;
    private String image;
    private long aiCoin; //AI币
    private long extAiCoin; //赠送AI币
    private String tip;
    /**
     * This value can be passed to PayCornerUtil, whose helpers read bit value 2 as hot and 4 as
     * recommend.
     */
    private long corner;  //附加角标

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getRmb() {
        return rmb;
    }

    public void setRmb(long rmb) {
        this.rmb = rmb;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getAiCoin() {
        return aiCoin;
    }

    public void setAiCoin(long aiCoin) {
        this.aiCoin = aiCoin;
    }

    public long getExtAiCoin() {
        return extAiCoin;
    }

    public void setExtAiCoin(long extAiCoin) {
        this.extAiCoin = extAiCoin;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getCorner() {
        return corner;
    }

    public void setCorner(long corner) {
        this.corner = corner;
    }
}

/*
 * One point-history entry: a label, a signed change such as +50 earned or -200 spent, and its time
 * in milliseconds; unlike PointItemModel it is not Serializable.
 */
package com.quaratec.peiliao.model;

/**
 * 积分记录
 */
public class PointRecordModel {

    private String tip;

    /**
     * 积分变化, 有正负
     */
    private long point;

    /**
     * 时间(毫秒)
     */
    private long ctime;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}

/*
 * Serializable record of one media item belonging to a user: ids, a URL, a creation time, an
 * ordering number, a state byte and a duration, exposed through getters and setters that store
 * each argument unchecked.
 */
package com.quaratec.peiliao.model.user;

import java.io.Serializable;

public class UserMedia implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after compatible changes; changing it makes
     * earlier serialized objects fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -77169435654435746L;
    public UserMedia(){
        super();
    }

    private long mid;
    private long userId;
    private String mediaUrl;
    private long ctime;
    private int orderSeq;
    private byte state;
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(int orderSeq) {
        this.orderSeq = orderSeq;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}

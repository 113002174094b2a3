/*
 * Serializable video-invite push payload: the inviter's user id, nickname, face image and hxNick,
 * plus an int room number; all fields are plain values with no checks.
 */
package com.quaratec.peiliao.model.getui;

import java.io.Serializable;

/**
 * 视频邀请的推送
 */
public class VideoNotificationModel implements Serializable {

    /**
     * Fixed serialVersionUID; a different value on the reading side makes Java deserialization
     * fail.
     */
    private static final long serialVersionUID = 1L;

    private long userId;

    private String nick;

    private String face;

    private String hxNick;

    private int roomNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getHxNick() {
        return hxNick;
    }

    public void setHxNick(String hxNick) {
        this.hxNick = hxNick;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }
}

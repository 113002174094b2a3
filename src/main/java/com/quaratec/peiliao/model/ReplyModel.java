/*
 * Bundles a reply to a request: the UserModel involved, a room number, a socket type byte and two
 * key strings. It has no logic; each field is set and read through its own accessor pair.
 */
package com.quaratec.peiliao.model;

import com.quaratec.peiliao.model.user.UserModel;

/**
 * 应答数据类
 */
public class ReplyModel {

    /**
     * 应答请求的对象
     */
    private UserModel user;
    /**
     * 房间号
     */
    private int roomNum;

    /**
     * socket类型
     */
    private byte socketType;

    /**
     * channelKey and recordKey are plain strings, null until set, with no check on their content.
     */
    private String channelKey;

    private String recordKey;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }
}

/*
 * Serializable system message the server pushes over IM: socketType holds a SocketEnum code, and
 * the other fields (room number, peer user, follow flag, keys, mid, result text and message) are
 * read as that type requires. Nothing is validated here, and each field starts at its Java default
 * of 0, false or null until set.
 */
package com.quaratec.peiliao.model;

import com.quaratec.peiliao.model.user.UserModel;
import java.io.Serializable;

/**
 * 服务器经IM下发的系统消息
 */
public class SystemMsgModel implements Serializable {

    /**
     * Fixed serialVersionUID; deserialization fails with InvalidClassException if the reading
     * class declares a different value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消息类型, 见SocketEnum
     */
    private byte socketType;

    /**
     * 房间号
     */
    private int roomNum;

    /**
     * 对方用户
     */
    private UserModel user;

    /**
     * 是否已关注对方
     */
    private boolean follow;

    private String channelKey;

    private String recordKey;

    private long mid;

    private String resultStr;

    private String message;

    /**
     * Raw byte; SocketEnum.getType maps it back, yielding null for codes outside 1..13.
     */
    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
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

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

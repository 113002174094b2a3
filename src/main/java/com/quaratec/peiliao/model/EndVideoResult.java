/*
 * Carries the summary of an ended video chat: call length, the other side's nick and face, a
 * socket type byte, coins spent, a record id and the two user ids. It implements Serializable, and
 * every field goes through a plain getter and setter with no logic between them.
 */
package com.quaratec.peiliao.model;

import java.io.Serializable;

/**
 * 视频聊天结束 socket 对象
 *
 */
public class EndVideoResult implements Serializable {

    /**
     * Fixed so Java serialization does not derive an id from the class shape; changing it makes
     * objects serialized with the old id unreadable.
     */
    private static final long serialVersionUID = -77169435654435746L;

    /**
     * 通话时长
     */
    private long videoTime;

    /**
     * 对方 nick
     */
    private String serveNick;

    /**
     * 对方头像
     */
    private String serveFace;

    /**
     * socket 类型
     */
    private byte socketType;

    /**
     * 消费的 ai 币数量
     */
    private long costCoin = 0;

    /**
     * 视频聊天记录id
     */
    private long videoRecordId = 0;

    /**
     * 消费的用户 id
     */
    private long consumedUserId;

    /**
     * 提供服务的用户 id
     */
    private long serveUserId;

    public long getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }

    public String getServeNick() {
        return serveNick;
    }

    public void setServeNick(String serveNick) {
        this.serveNick = serveNick;
    }

    public String getServeFace() {
        return serveFace;
    }

    public void setServeFace(String serveFace) {
        this.serveFace = serveFace;
    }

    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    public long getCostCoin() {
        return costCoin;
    }

    /**
     * costCoin and videoRecordId start at 0 through their initializers, so an unset value reads
     * the same as an explicit zero.
     */
    public void setCostCoin(long costCoin) {
        this.costCoin = costCoin;
    }

    public long getVideoRecordId() {
        return videoRecordId;
    }

    public void setVideoRecordId(long videoRecordId) {
        this.videoRecordId = videoRecordId;
    }

    public long getConsumedUserId() {
        return consumedUserId;
    }

    public void setConsumedUserId(long consumedUserId) {
        this.consumedUserId = consumedUserId;
    }

    public long getServeUserId() {
        return serveUserId;
    }

    public void setServeUserId(long serveUserId) {
        this.serveUserId = serveUserId;
    }
}

/*
 * Carries the outcome of a morra game between two users: face, id and byte type for both sender
 * and receiver, a socket type, an int result and the responding GameCardModel. It is Serializable
 * and holds only accessor pairs, so every value is whatever the setters last stored.
 */
package com.quaratec.peiliao.model.game;

import java.io.Serializable;

/**
 * 猜拳返回对象
 *
 */
public class MorraResultModel implements Serializable {
    /**
     * Fixed serialization id, so the runtime does not compute one from the class shape.
     */
    private static final long serialVersionUID = -825871226541666028L;

    /**发送者头像*/
    private String fromFace;
    /**接收者头像*/
    private String toFace;
    /**发送者id*/
    private long fromUserId;
    /**接收者id**/
    private long toUserId;
    /**发送者用户类型**/
    private byte fromType;
    /** 接收者用户类型 **/
    private byte toType;
    /**socket类型*/
    private byte socketType;
    /**猜拳结果*/
    private int result;
    /**响应的拳类型*/
    private GameCardModel card;

    public byte getFromType() {
        return fromType;
    }

    public void setFromType(byte fromType) {
        this.fromType = fromType;
    }

    public String getFromFace() {
        return fromFace;
    }

    public void setFromFace(String fromFace) {
        this.fromFace = fromFace;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public byte getToType() {
        return toType;
    }

    public void setToType(byte toType) {
        this.toType = toType;
    }

    public String getToFace() {
        return toFace;
    }

    public void setToFace(String toFace) {
        this.toFace = toFace;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    /**
     * A raw int with no range check here; its meaning is left to the code that fills and reads it.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public GameCardModel getCard() {
        return card;
    }

    /**
     * Stores the card reference as given, and null is accepted.
     */
    public void setCard(GameCardModel card) {
        this.card = card;
    }

}

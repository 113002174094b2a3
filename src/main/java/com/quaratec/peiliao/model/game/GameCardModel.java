/*
 * Serializable morra penalty card with a card number, an int card type and description text; the
 * ints are stored as given with no range check.
 */
package com.quaratec.peiliao.model.game;

import java.io.Serializable;

/**
 * 猜拳的惩罚卡片
 */
public class GameCardModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cardNum;

    private int cardType;

    private String detail;

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}

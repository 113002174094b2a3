/*
 * Plain holder for an option's label and its bit position; it does no mask arithmetic, so callers
 * set or test the bit themselves.
 */
package com.quaratec.peiliao.model;

/**
 * 可选项(交友目的, 女神类型, 爱好), pos为位掩码中的位置
 */
public class SelectModel {

    private int pos;

    private String detail;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}

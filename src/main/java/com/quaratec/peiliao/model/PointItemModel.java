/*
 * Serializable point-shop item holding id, name, image, detail text, a long point cost and an int
 * type code; it has no logic, so every check on these values happens in the code that fills or
 * reads it.
 */
package com.quaratec.peiliao.model;

import java.io.Serializable;

/**
 * 积分商城的商品
 */
public class PointItemModel implements Serializable {

    /**
     * Fixed serialVersionUID; Java deserialization fails with InvalidClassException when writer
     * and reader values differ.
     */
    private static final long serialVersionUID = 1L;

    private long itemId;

    private String name;

    private String image;

    /**
     * 所需积分
     */
    private long point;

    private String detail;

    /**
     * 商品类型, 见PointTypeEnum
     */
    private int type;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

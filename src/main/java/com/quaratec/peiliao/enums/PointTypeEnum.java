/*
 * Maps the int codes 1, 2 and 3 to coin, cash and physical goods with a display label; getByType
 * walks values() and returns the constant whose code matches, e.g. 2 gives CASH.
 */
package com.quaratec.peiliao.enums;

/**
 * Kinds of point-shop goods (PointItemModel.type).
 */
public enum PointTypeEnum {
    AI_COIN(1,"爱币"),
    CASH(2,"现金"),
    REAL(3,"实物"),;

    private int type;
    private String desc;

    PointTypeEnum(int type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static PointTypeEnum getByType(int key){
        PointTypeEnum[] types = PointTypeEnum.values();
        for (PointTypeEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

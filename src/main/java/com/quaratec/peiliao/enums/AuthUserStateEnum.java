/*
 * Maps byte state codes to constants with display text. The codes are 1, 30 and 20, out of
 * declaration order, so look constants up by code rather than by ordinal.
 */
package com.quaratec.peiliao.enums;

public enum AuthUserStateEnum {
    WAITING((byte)1,"等待中"),ON_WORK((byte)30,"热恋中"),OFF_LINE((byte)20,"休息中（离线）");
    private byte type;
    private String desc;
    AuthUserStateEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }
    /**
     * Returns null for any byte that is not one of the three codes.
     */
    public static AuthUserStateEnum getType(byte key){
        AuthUserStateEnum[] types = AuthUserStateEnum.values();
        for (AuthUserStateEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    /**
     * True exactly when getType(key) would return a constant.
     */
    public static boolean valid(byte key){
        boolean isValid = false;
        AuthUserStateEnum[] types = AuthUserStateEnum.values();
        for (AuthUserStateEnum type : types){
            if(key == type.type){
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    public byte getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

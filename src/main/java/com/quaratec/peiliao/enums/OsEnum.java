package com.quaratec.peiliao.enums;

/**
 * Client platform sent as the "os" parameter.
 */
public enum OsEnum {
    ANDROID((byte)1,"安卓"),
    IOS((byte)2,"苹果"),;

    private byte type;
    private String desc;

    OsEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static OsEnum getType(byte key){
        // Codes are 1 and 2; any other byte, including the default 0 of an unset field, returns
        // null.
        OsEnum[] types = OsEnum.values();
        for (OsEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    public byte getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

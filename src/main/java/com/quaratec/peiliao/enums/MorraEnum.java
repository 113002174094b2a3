/*
 * Maps gesture ids 1, 2 and 3 to scissors, stone and paper with a display label; getMorraEnumById
 * scans a fresh copy of values() on each call and returns the first constant whose id equals the
 * argument.
 */
package com.quaratec.peiliao.enums;

/**
 * Morra gestures by id.
 */
public enum MorraEnum {
    SCISSORS((byte)1,"剪刀"),
    STONE((byte)2,"石头"),
    PAPER((byte)3,"布"),;

    private byte type;
    private String desc;

    MorraEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static MorraEnum getMorraEnumById(byte key){
        MorraEnum[] types = MorraEnum.values();
        for (MorraEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    public byte getId() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

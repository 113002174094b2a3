package com.quaratec.peiliao.enums;

/**
 * Callee states answered by the apply-video request in place of a room number; the codes are negative so no room number can equal them.
 */
public enum VideoStateEnum {
    OFF_LINE(-1,"休息中"),
    ON_WORK(-2,"热恋中"),
    WAITING(-3,"等待中"),;

    private int type;
    private String desc;

    VideoStateEnum(int type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static VideoStateEnum getType(int key){
        // Any value besides -1, -2 and -3 returns null, including every real room number. That is
        // how callers tell a state from a room.
        VideoStateEnum[] types = VideoStateEnum.values();
        for (VideoStateEnum type : types){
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

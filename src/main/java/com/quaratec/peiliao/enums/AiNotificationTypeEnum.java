/*
 * Maps the one-byte push type codes 1 and 2 to a broadcast-notice and a video-invite constant,
 * each with a display label; getType walks values() in declaration order and returns the first
 * match.
 */
package com.quaratec.peiliao.enums;

/**
 * Kinds of push payloads (TransPush.transType).
 */
public enum AiNotificationTypeEnum {
    NOTIFICATION_ALL((byte)1,"全体通知"),
    VIDEO_APPLY((byte)2,"视频邀请"),;

    private byte type;
    private String desc;

    AiNotificationTypeEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static AiNotificationTypeEnum getType(byte key){
        AiNotificationTypeEnum[] types = AiNotificationTypeEnum.values();
        for (AiNotificationTypeEnum type : types){
            // Codes must stay unique, since the earliest declared match wins.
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

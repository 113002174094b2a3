/*
 * Maps the integer codes 0 to 6 to constants with a display description. getType turns a stored
 * code back into a constant, and valid checks a code before it is used.
 */
package com.quaratec.peiliao.enums;

public enum ChatEnum {
    TEXT(0,"文字"),
    GIFT(1,"礼物"),
    VIDEO(2,"视频"),
    IMAGE(3,"图片"),
    VOICE(4,"语音"),
    RICH_TEXT(5,"富文本"),
    NOTIFY(6,"提示通知"),;

    private int type;
    private String desc;

    ChatEnum(int type,String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null when no constant has the code, for example 7 or -1.
     */
    public static ChatEnum getType(int key){
        ChatEnum[] types = ChatEnum.values();
        for (ChatEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    public static boolean valid(int key){
        boolean isValid = false;
        ChatEnum[] types = ChatEnum.values();
        for (ChatEnum type : types){
            if(key == type.type){
                isValid = true;
                break;
            }
        }
        return isValid;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

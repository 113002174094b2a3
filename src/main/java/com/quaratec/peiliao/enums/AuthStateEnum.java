/*
 * Maps the integer auth-state codes 0, 10, 20 and 30 to constants that carry a display
 * description, and looks up a constant from a raw code.
 */
package com.quaratec.peiliao.enums;

public enum AuthStateEnum {
    NOT_AUTH(0,"未认证"),AUTHING(10,"认证中"),AUTH(20,"认证成功"),AUTH_FAIL(30,"认证失败");
    private int type;
    private String desc;
    AuthStateEnum(int type,String desc){
        this.type = type;
        this.desc = desc;
    }
    /**
     * Scans all the constants in turn. A code outside the four, such as 5, returns null, so
     * callers must handle null.
     */
    public static AuthStateEnum getType(int key){
        AuthStateEnum[] types = AuthStateEnum.values();
        for (AuthStateEnum type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    /**
     * Gives the same answer as getType(key) != null.
     */
    public static boolean valid(int key){
        boolean isValid = false;
        AuthStateEnum[] types = AuthStateEnum.values();
        for (AuthStateEnum type : types){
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

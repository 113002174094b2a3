/*
 * Maps byte codes 1 to 6 to where a tap should lead: settings, profile, verification, an external
 * browser, an in-app web page or recharge, each with a display label.
 */
package com.quaratec.peiliao.enums;

/**
 * Jump targets of banners and notices (BannerModel.targetType).
 */
public enum TargetEnum {
    SETTING((byte)1,"设置"),
    INFO((byte)2,"个人资料"),
    AUTH((byte)3,"认证"),
    OUTER_WEBVIEW((byte)4,"外部浏览器"),
    INNER_WEBVIEW((byte)5,"内部网页"),
    PAY((byte)6,"充值"),;

    private byte type;
    private String desc;

    TargetEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static TargetEnum getType(byte key){
        TargetEnum[] types = TargetEnum.values();
        for (TargetEnum type : types){
            // A code outside 1..6 matches nothing here, so the caller receives null.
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

package com.quaratec.peiliao.enums;

/**
 * Payment methods; the tag is the payType sent to the server.
 */
public enum PayWay {
    ALI_PAY(1,"支付宝"),
    WX_PAY(2,"微信"),;

    private int type;
    private String desc;

    PayWay(int type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static PayWay getPayWay(int key){
        PayWay[] types = PayWay.values();
        for (PayWay type : types){
            if(key == type.type){
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the numeric code, not the ordinal: ALI_PAY's tag is 1 while its ordinal is 0.
     */
    public int getTag() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}

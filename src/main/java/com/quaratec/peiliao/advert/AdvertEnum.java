/*
 * Lists the advert slot types, each carrying the integer code used to look it up.
 */
package com.quaratec.peiliao.advert;

public enum AdvertEnum {

    /**
     * 未知
     **/
    UNDEFINED(-1),
    /**
     * 闪屏
     **/
    SCREEN(0),
    /**
     * 顶部
     **/
    BANNER(1),
    /**
     * 下载
     **/
    INSTALL(2),
    /**
     * 消息
     **/
    MESSAGE(3),
    /**
     * 列表
     **/
    LIST(4),
    /**
     * 动态
     **/
    FEED(5),
    /**
     * logout
     **/
    LOGOUT(6),
    /**
     * popup
     **/
    POPUP(7);

    public int type;
    private AdvertEnum(int type){
        this.type = type;
    }

    /**
     * Linear scan over values() comparing the stored code. An unknown code returns null, not
     * UNDEFINED: getType(9) gives null, while getType(-1) gives UNDEFINED.
     */
    public static AdvertEnum getType(int type){
        AdvertEnum[] types = values();
        for(AdvertEnum e:types){
            if(type==e.type){
                return e;
            }
        }
        return null;
    }

}

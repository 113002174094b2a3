package com.quaratec.peiliao.enums;

/**
 * Kinds of system messages the server sends through IM (SystemMsgModel.socketType); the codes are this app's protocol with its server.
 */
public enum SocketEnum {
    /**
     * Codes run 1 to 13 and must match the server's side. A new constant needs an unused code,
     * since getType returns the first match.
     */
    VIDEO((byte)1,"视频邀请"),
    VIDEO_CANCEL((byte)2,"取消视频邀请"),
    VIDEO_OVERTIME((byte)3,"视频邀请超时"),
    REPLY((byte)4,"同意视频"),
    REPLY_CANCEL((byte)5,"拒绝视频"),
    VIDEO_END((byte)6,"视频结束"),
    VIDEO_CHAT((byte)7,"视频中聊天"),
    VIDEO_GIFT((byte)8,"视频中送礼"),
    CREATE_MORRA((byte)9,"发起猜拳"),
    MORRA_RESULT((byte)10,"猜拳结果"),
    FINISH_GAME((byte)11,"结束游戏"),
    NEED_EVALUATE((byte)12,"需要评价"),
    NEED_UPDATE_USER_INFO((byte)13,"需要刷新用户资料"),;

    private byte type;
    private String desc;

    SocketEnum(byte type, String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static SocketEnum getType(byte key){
        // Unknown codes return null, so a message type newer than this enum arrives as null.
        SocketEnum[] types = SocketEnum.values();
        for (SocketEnum type : types){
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

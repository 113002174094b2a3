/*
 * Holds string keys used by chat code: a removed-account marker, reserved item names for special
 * list rows, and message attribute names for robot type and the voice or video call flags.
 */
package com.quaratec.peiliao.huanxin;

public class Constant {

    public static final String ACCOUNT_REMOVED = "account_removed";

    /** 新的朋友 */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /** 聊天室 */
    public static final String CHAT_ROOM = "item_chatroom";

    /** 聊天机器人 */
    public static final String CHAT_ROBOT = "item_robots";

    /** 群组 */
    public static final String GROUP_USERNAME = "item_groups";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}

/*
 * Holds intent action and extra-key strings shared across the app, each built by appending a
 * suffix to the package name. For example, SENDER_VIDEO_INVITE is
 * "com.quaratec.peiliao.SENDER_VIDEO_INVITE". A sender and a receiver must use the same constant
 * for a filter to match. VIDEO_CLOSE is the only int, an activity result code.
 */
package com.quaratec.peiliao;

public class Constant {

	public final static String PACKAGE = "com.quaratec.peiliao";
	// 以下是广播的
	public final static String ROOM_ID = PACKAGE + ".ROOM_ID";

	public final static String EXTRA_BUNDLE = PACKAGE + ".EXTRA_BUNDLE";
	// 视频
	public final static String SENDER_VIDEO_INVITE = PACKAGE
			+ ".SENDER_VIDEO_INVITE";
	public final static String RECEIVER_AGREE_VIDEO = PACKAGE
			+ ".RECEIVER_AGREE_VIDEO";
	public final static String RECEIVER_REFUSE_VIDEO = PACKAGE
			+ ".RECEIVER_REFUSE_VIDEO";

	/**
	 * The application receiver handles this by resetting the room id and closing the call screens;
	 * it is a different action from RECEIVER_REFUSE_VIDEO.
	 */
	public final static String SENDER_REFUSE_VIDEO = PACKAGE
			+ ".SENDER_REFUSE_VIDEO";
	// 主界面跟新的广播
	public final static String CHANGE_MAIN = PACKAGE + ".CHANGE_MAIN";
	// 女神界面的刷新
	public final static String REFRESH_MAIN_GIRL = PACKAGE
			+ ".REFRESH_MAIN_GIRL";

	// 刷新用户信息
	public final static String REFRESH_USERINFO = PACKAGE
			+ ".REFRESH_USERINFO";

	public final static String NOTIFICATION = PACKAGE + ".NOTIFICATION";

	/**
	 * The value ends in ".LOGIN_SUCCES" exactly, and the application receiver starts its chat
	 * presenter when it arrives.
	 */
	public final static String LOGIN_SUCCES = PACKAGE + ".LOGIN_SUCCES";
	public final static String LOGIN_FAIL = PACKAGE + ".LOGIN_FAIL";

	public final static String CHANGE_MAIN_AUTH_BTN = PACKAGE
			+ ".CHANGE_MAIN_AUTH_BTN";

	public final static String FORCEOFFLINE = PACKAGE
			+ ".FORCEOFFLINE";

	public final static String USERSIGEXPIRED = PACKAGE
			+ ".USERSIGEXPIRED";

	// 充值的广播
	public final static String RECHARGE_SUCCESS = PACKAGE
			+ ".RECHARGE_SUCCESS";
	public final static String QUIT_VIDEO = PACKAGE + ".QUIT_VIDEO";

	public final static String NEW_MESSAGE = PACKAGE + ".NEW_MESSAGE";
	// 视频关闭的结果码
	public final static int VIDEO_CLOSE = 1000;

	// 猜拳结果
	public final static String MORRA_RESULT = PACKAGE + ".MORRA_RESULT";

	public final static String COIN_UNENOUGH = PACKAGE + ".COIN_UNENOUGH";

	// 需要更新用户信息
	public final static String NEED_UPDATE_USER_INFO = PACKAGE
			+ ".NEED_UPDATE_USER_INFO";
	// 需要评价
	public final static String NEED_EVALUATE = PACKAGE + ".NEED_EVALUATE";
	// 接受到组消息
	public final static String RECEIVE_GROUP_MESSAGE = PACKAGE
			+ ".RECEIVE_GROUP_MESSAGE";
	public final static String AV_CHAT_GET = PACKAGE + ".AV_CHAT_GET";
	// 送礼成功
	public final static String AV_CHAT_GIFT_GET = PACKAGE
			+ ".AV_CHAT_GIFT_GET";

	// 被踢出群组
	public final static String RECEIVE_GROUP_MESSAGE_KICK = PACKAGE
			+ ".RECEIVE_GROUP_MESSAGE_KICK";
	// 語音通話connect成功
	public final static String AV_CHAT_SUCCESS = PACKAGE
			+ ".AV_CHAT_SUCCESS";

	// 冻结帐号
	public final static String FREEZE = PACKAGE + ".FREEZE";
	// 财富等级的刷新
	public final static String WEALTH_REFRESH = PACKAGE
			+ ".WEALTH_REFRESH";

	// 创建猜拳
	public final static String CREATE_MORRA = PACKAGE + ".CREATE_MORRA";

	//结束猜拳
	public final static String FINISH_GAME = PACKAGE + ".FINISH_GAME";

}

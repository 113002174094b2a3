/*
 * Holds process-wide mutable state as public static fields: the logged-in user, the two sides of
 * the current video call, follow flags, pending notifications, and values filled at startup or
 * from the server. None of it is synchronized, so writers and readers on different threads must
 * coordinate among themselves.
 */
package com.quaratec.peiliao;

import android.os.Environment;

import com.quaratec.peiliao.model.getui.NotificationMsgModel;
import com.quaratec.peiliao.model.user.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局状态
 */
public class F {

    /**
     * 当前登录用户, 未登录时为null
     */
    public static UserModel user;

    /**
     * 当前视频的服务方(女神)
     */
    public static UserModel user_serve;

    /**
     * 当前视频的消费方
     */
    public static UserModel user_consumed;

    /**
     * 关注状态, key为userId
     */
    public static Map<Long, Boolean> attenMap = new HashMap<>();

    /**
     * 推送的通知消息
     */
    public static List<NotificationMsgModel> msgs = new ArrayList<>();

    /**
     * 视频中待显示的通知消息
     */
    public static List<NotificationMsgModel> msgs_AV = new ArrayList<>();

    /**
     * Copied from BuildConfig when F is first loaded; it is not final, so it can be reassigned at
     * runtime.
     */
    public static int versionCode = BuildConfig.VERSION_CODE;

    /**
     * 包标识, 请求参数packId
     */
    public static final String PACKAGE_ID = "1";

    /**
     * 渠道, 启动时从manifest读取
     */
    public static String CHANNEL_ID = "";

    /**
     * 服务器地址(不带结尾的/), AiAiApplication.onCreate从manifest读取
     */
    public static String PROXY_SERVER_URL = "";

    /**
     * 广告服务器地址, 启动页从manifest读取
     */
    public static String ADVERT_URL = "";

    /**
     * 本地图片目录
     */
    public static final String USER_PIC_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/aiai/pic/";

    /**
     * 下载的安装包目录
     */
    public static final String USER_APK_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/aiai/apk/";

    /**
     * Starts as the build's debug flag but is not final, so it can be changed at runtime.
     */
    public static boolean ISDEBUG = BuildConfig.DEBUG;

    /**
     * 声网的key, 由服务器下发
     */
    public static String Agora_InitKey = "";
    /**
     * Like Agora_InitKey, this stays empty until something assigns it.
     */
    public static String Agora_VendorKey = "";
    public static String Agora_RecordingKey = "";

    /**
     * 多少爱币兑一积分, 由全局配置下发
     */
    public static int AiCoinPerPoint = 1;

    /**
     * The application instance, null until something assigns it.
     */
    public static AiAiApplication APPLICATION;
}

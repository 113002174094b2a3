/*
 * Holds the server endpoint URLs and two builders for parameters that go with requests. Each URL
 * constant is the proxy base from F joined with a fixed path when the class loads. commonParam
 * reads shared F state (current user, version code, package ID) to build per-request identity
 * fields. commonPhoneInfo gathers device details through SystemUtil using the application
 * instance. Both return a new map on every call, so callers can add their own fields without
 * affecting other requests.
 */
package com.quaratec.peiliao.service;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.enums.OsEnum;
import com.quaratec.peiliao.util.StringUtil;
import com.quaratec.peiliao.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseService {


    /**
     * Every endpoint below concatenates this base with a path, so all of them target one host and
     * are fixed at class initialization. For example, LOGIN is this base followed by
     * /aiai/encrypt/user/login.
     */
    private static final String SERVER_URL = F.PROXY_SERVER_URL;

    // 登录
    public static final String LOGIN = SERVER_URL + "/aiai/encrypt/user/login";

    // 自动登录
    public static final String AUTO_LOGIN = SERVER_URL + "/aiai/user/autoLogin";

    // 注册
    public static final String REGISTER = SERVER_URL + "/aiai/encrypt/user/register";

    // 修改密码
    public static final String CHANGE_PASSWORD = SERVER_URL + "/aiai/user/updatePwd";

    // 获取短信验证码
    public static final String GET_IDENTIFYING_CODE = SERVER_URL + "/aiai/phone/getCheckCode";

    // 验证验证码
    public static final String CHECK_IDENTIFYING_CODE = SERVER_URL + "/aiai/phone/validCheckCode";

    // 修改个人信息
    public static final String UPDATE_USER = SERVER_URL + "/aiai/user/update";

    // 获取余额
    public static final String USER_BALANCE = SERVER_URL + "/aiai/balance/getBalance";

    // 关注/取消关注
    public static final String USER_FOLLOW = SERVER_URL + "/aiai/relation/follow";

    // 心跳
    public static final String HEART_BEAT = SERVER_URL + "/aiai/video/vedioHeartBeat";

    // 视频等待
    public static final String USER_WAITING = SERVER_URL + "/aiai/video/toWait";

    // 获取用户信息
    public static final String USER_INFO = SERVER_URL + "/aiai/user/getUser";

    // 用户举报
    public static final String USER_ACCUSATION = SERVER_URL + "/aiai/system/report";

    // 视频认证
    public static final String USER_AUTH = SERVER_URL + "/aiai/auth/commitAuth";

    // 七牛图片上传token
    public static final String QINIU_IMAGE_TOKEN = SERVER_URL + "/aiai/image/upload";

    // 七牛视频上传token
    public static final String QINIU_VIDEO_TOKEN = SERVER_URL + "/aiai/video/upload";

    // 认证核对
    public static final String AUTH_CHECK = SERVER_URL + "/aiai/auth/user/check";

    // AV聊天
    public static final String AV_CHAT = SERVER_URL + "/aiai/chat/videoChat";

    // 上传视频介绍
    public static final String UPLOAD_VIDEO_INTRO = SERVER_URL + "/aiai/userMedia/addMedia";

    // 删除视频介绍
    public static final String DELETE_VIDEO_INTRO = SERVER_URL + "/aiai/userMedia/deleteMedia";

    // 我的视频列表
    public static final String MY_VIDEO_LIST = SERVER_URL + "/aiai/userMedia/getMyMedia";

    // 是否需要绑定手机号
    public static final String NEED_BIND_PHONE = SERVER_URL + "/aiai/user/needBindPhone";

    //女神打卡
    public static final String GIRL_PUNCH = SERVER_URL + "/aiai/auth/punch";

    // 视频评价
    public static final String EVALUATE_COMMIT = SERVER_URL + "/aiai/evaluate/commit";

    // 更新用户头像
    public static final String UPDATE_USER_HEAD = SERVER_URL + "/aiai/user/updateFace";

    // 热门列表
    public static final String HOT_LIST = SERVER_URL + "/aiai/user/girlfrieds/hots";

    // 关注列表
    public static final String ATTEN_LIST = SERVER_URL + "/aiai/user/girlfrieds/attention";

    // 推荐列表
    public static final String RECOMMEND_LIST = SERVER_URL + "/aiai/user/girlfrieds/recommendeds";

    // 打招呼
    public static final String RECOMMEND_GREET = SERVER_URL + "/aiai/relation/greet";

    // 广告横幅
    public static final String BANNER = SERVER_URL + "/aiai/user/adv/getAdv";

    // 申请视频
    public static final String APPLY_VIDEO = SERVER_URL + "/aiai/video/apply";

    // 回复视频
    public static final String REPLY_VIDEO = SERVER_URL + "/aiai/video/reply";

    // 取消申请
    public static final String CANCEL_VIDEO = SERVER_URL + "/aiai/video/applyCancel";

    // 视频余额
    public static final String BALANCE_VIDEO = SERVER_URL + "/aiai/video/videoBalance";

    // 视频积分
    public static final String POINT_VIDEO = SERVER_URL + "/aiai/video/videoPoint";

    // 开始
    public static final String START_VIDEO = SERVER_URL + "/aiai/video/start";

    // 结束
    public static final String END_VIDEO = SERVER_URL + "/aiai/video/end";

    // 视频中送礼物
    public static final String VIDEO_SEND_GIFT = SERVER_URL + "/aiai/gift/buyInVideo";

    // 下一个
    public static final String AV_ANOTHER_SERVER = SERVER_URL + "/aiai/auth/user/next";

    // 获取录制密钥
    public static final String AV_RECORDING_KEY = SERVER_URL + "/api/aiai/agora/get";

    // 创建猜拳
    public static final String CREATE_MORRA = SERVER_URL + "/aiai/game/creatMorra";

    // 猜拳
    public static final String GUESS_MORRA = SERVER_URL + "/aiai/game/guessMorra";

    // 完成猜拳
    public static final String FINISH_MORRA = SERVER_URL + "/aiai/game/finish";

    // 升级检查
    public static final String UPDATE_CHECK = SERVER_URL + "/aiai/android/update";

    // 意见反馈
    public static final String FEEDBACK = SERVER_URL + "/aiai/system/feedback";

    // 积分商城物品列表
    public static final String POINT_GOODS = SERVER_URL + "/aiai/exchange/getItem";

    // 积分商城记录
    public static final String POINT_HISTORY = SERVER_URL + "/aiai/exchange/pointRecord";

    // 获取礼物列表
    public static final String GIFT_LIST = SERVER_URL + "/aiai/gift/getList";

    // 发送媒体
    public static final String SEND_MEDIA = SERVER_URL + "/aiai/userMedia/sendMedia";

    // 行为记录
    public static final String ACTION_RECORD = SERVER_URL + "/aiai/video/actionRecord";

    // 绑定手机号
    public static final String BIND_PHONE = SERVER_URL + "/aiai/user/bindPhone";

    // 充值列表
    public static final String RECHARGE_LIST = SERVER_URL + "/aiai/pay/getPayItem";

    // 用户充值
    public static final String USER_RECHARGE = SERVER_URL + "/aiai/pay/order";

    // 兑换
    public static final String POINT_EXCHANGE = SERVER_URL + "/aiai/exchange/commit";

    // 配置
    public static final String CONFIG = SERVER_URL + "/aiai/global/config";

    // 更新价格
    public static final String UPDATE_PRICE = SERVER_URL + "/aiai/auth/updateRatePrice";

    // 文件系统上传图片
    public static final String FILE_IMAGE_UPLOAD = SERVER_URL + "/aiai/encrypt/image/push";

    // 文件系统上传视频
    public static final String FILE_VIDEO_UPLOAD = SERVER_URL + "/aiai/encrypt/video/push";

    /**
     * The user fields are added only while F.user is set, so a logged-out caller still gets os,
     * version and packId but no userId or x-token.
     */
    public static Map<String, String> commonParam() {
        Map<String, String> paramMap = new HashMap<String, String>();

        if (F.user != null) {
            // String concatenation turns the ID into its text form; for example, a user ID of 42
            // is sent as "42".
            paramMap.put("userId", F.user.getUserId() + "");
            // The token is stored as returned. HashMap accepts null values, so a user without a
            // token still produces an x-token key mapped to null.
            paramMap.put("x-token", F.user.getToken());
        }
        // The OS type and version code are converted to text the same way, because the map holds
        // only strings.
        paramMap.put("os", OsEnum.ANDROID.getType() + "");
        paramMap.put("version", F.versionCode + "");
        paramMap.put("packId", F.PACKAGE_ID);
        return paramMap;
    }

    /**
     * Collects device-identifying fields (udid, mac, os, optional channel, device, osVersion), all
     * resolved against the application instance rather than a caller-supplied context.
     */
    public static Map<String, String> commonPhoneInfo() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("udid", SystemUtil.getUDID(AiAiApplication.getInstance()));
        paramMap.put("mac", SystemUtil.getMacAddress(AiAiApplication.getInstance()));
        paramMap.put("os", OsEnum.ANDROID.getType() + "");

        // A blank channel omits the key entirely rather than sending an empty value. Note that the
        // put below calls getChannel a second time instead of reusing appChannel.
        String appChannel = SystemUtil.getChannel(AiAiApplication.getInstance());
        if (!StringUtil.isBlank(appChannel)) {
            paramMap.put("channel", SystemUtil.getChannel(AiAiApplication.getInstance()));
        }

        // Device model and OS version come from SystemUtil without a context and are always added.
        paramMap.put("device", SystemUtil.getDevice());
        paramMap.put("osVersion", SystemUtil.getOSVersion());
        return paramMap;
    }
}

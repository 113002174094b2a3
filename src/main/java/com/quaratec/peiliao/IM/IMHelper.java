/*
 * Wraps the Tencent IM SDK in a lazily created singleton. initTencentIM initializes the SDK on the
 * application context, registers an offline-push handler in the main process and installs the
 * listeners that login and the send methods then rely on. login builds a TIMUser from the manifest
 * meta-data values TC_SDKAPPID and TC_ACCOUNT_TYPE, then reports the outcome through app-wide
 * broadcasts and the calling activity. The static isLoggedIn flag, set on success, gates later
 * login calls. The other methods build custom, image and face messages, send them with log-only
 * callbacks, and read local history twenty messages at a time.
 */
package com.quaratec.peiliao.IM;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.IM.listener.MCTIMMessageListener;
import com.quaratec.peiliao.IM.listener.MCTIMRefreshListener;
import com.quaratec.peiliao.IM.listener.MCTIMUserStatusListener;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.List;

/**
 * Tencent IM帮助类
 */

public class IMHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IMHelper imHelper = null;
    /**
     * Set to true only in the login success callback; logout does not change it.
     */
    public static boolean isLoggedIn = false;
    /**
     * Both ids are re-read from manifest meta-data on each login attempt that passes the
     * isLoggedIn check, and are 0 when a key is missing.
     */
    int sdkAppId;
    int accountType;

    public static IMHelper getInstance() {
        if (imHelper == null)
            imHelper = new IMHelper();
        return imHelper;
    }

    /**
     * 初始化腾讯云SDK
     */
    public void initTencentIM() {
        //1. sdk初始化
        TIMManager.getInstance().init(AiAiApplication.getInstance());
        TIMManager.getInstance().disableAutoReport(); //禁止检测BUG信息
        //2. 离线推送注册
        if (MsfSdkUtils.isMainProcess(AiAiApplication.getInstance())) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                    // Only offline pushes whose group receive option is ReceiveAndNotify raise a
                    // system notification with the app icon; pushes with any other option are
                    // ignored.
                    if (timOfflinePushNotification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        timOfflinePushNotification.doNotify(AiAiApplication.getInstance(), R.drawable.icon);
                    }
                }
            });
        }
        //3. 设置监听
        initMessageListener();
    }

    /**
     * 消息监听回调
     */
    private void initMessageListener() {
        //1. 云通信登录状态监听列表
        MCTIMUserStatusListener.getInstance();
        //2. 云通信消息通知监听列表
        MCTIMMessageListener.getInstance();
        //3. 会话刷新监听列表
        MCTIMRefreshListener.getInstance();

        //4. 网络链接
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            // Connection changes are only logged, and onWifiNeedAuth does nothing.
            @Override
            public void onConnected() {
                LogUtil.d("connected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.d("disconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
    }

    /**
     * 登录腾讯云IM系统
     */
    public void login(final BaseActivity activity, String userId, String userSig) {
        // Once a login has succeeded, the whole body is skipped, so later calls neither log in
        // again nor call back to the activity.
        if (!isLoggedIn) {
            // Each value comes from getMetaDataInteger and is passed to TIMUser as a decimal
            // string, so 123 becomes "123" and a missing key becomes "0".
            sdkAppId = getMetaDataInteger("TC_SDKAPPID");
            accountType = getMetaDataInteger("TC_ACCOUNT_TYPE");
            final TIMUser user = new TIMUser();
            user.setAccountType(accountType + "");
            user.setAppIdAt3rd(sdkAppId + "");
            user.setIdentifier(userId);
            TIMManager.getInstance().disableRecentContact();
            TIMManager.getInstance().enableGroupInfoStorage(true);
            // The result is reported as a LOGIN_FAIL or LOGIN_SUCCES broadcast, which
            // MsgBroadcastReceiver handles. On failure, the activity passed in also gets UI
            // feedback.
            TIMManager.getInstance().login(sdkAppId, user, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil.d("登录失败：" + code + " msg " + desc);
                    AiAiApplication.getInstance().sendBroadcast(new Intent("com.quaratec.peiliao.LOGIN_FAIL"));
                    // MainActivity and MainGirlActivity offer an auto-login dialog; any other
                    // BaseActivity shows the error code and description as a toast.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).showAutoLoginDialog();
                    } else if (activity instanceof MainGirlActivity) {
                        ((MainGirlActivity) activity).showAutoLoginDialog();
                    } else {
                        activity.showCustomToast("登录失败:" + code + " msg " + desc);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.d("IM登录成功,开始启动AVSDK");
                    AiAiApplication.getInstance().sendBroadcast(new Intent("com.quaratec.peiliao.LOGIN_SUCCES"));
                    // isLoggedIn flips only after success, so while a login request is still in
                    // flight a second call would start another login.
                    isLoggedIn  = true;
                    // The result is discarded; the call only makes sure the eagerly built PushUtil
                    // instance is loaded.
                    PushUtil.getInstance();
                }
            });
        }
    }

    /***
     * 退出im
     */
    public void logout(TIMCallBack callBack){
        // Delegates straight to the SDK, and the caller's callback receives the result.
        TIMManager.getInstance().logout(callBack);
    }

    /**
     * 获取一个自定义消息
     */
    public TIMMessage getMessage(String str) {
        // Builds the message but does not send it. The bytes of str, in the platform default
        // charset, go into both the custom element and the offline push extension, under a fixed
        // push description.
        TIMMessage msg = new TIMMessage();
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr("您收到一条新消息");
        settings.setExt(str.getBytes());
        msg.setOfflinePushSettings(settings);//设置离线推送
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(str.getBytes());
        // addElement returns 0 on success. Any other value makes this method return null, so
        // callers have to check before sending.
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            msg = null;
        }
        return msg;
    }

    public void sendImageMessage(TIMConversation conversation, String path) {
        TIMMessage msg = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // If the image element cannot be added, the method returns without sending and without
        // telling the caller.
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return;
        }
        sendMessage(conversation, msg);
    }

    public void sendFaceMessage(TIMConversation conversation, byte[] data) {
        TIMMessage msg = new TIMMessage();
        TIMFaceElem elem = new TIMFaceElem();
        elem.setData(data);
        // Every face element gets index 10, whatever data it carries.
        elem.setIndex(10);
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return;
        }
        sendMessage(conversation, msg);
    }

    /**
     * The send runs asynchronously, and both outcomes are only logged, so callers get no result.
     */
    public void sendMessage(TIMConversation conversation, TIMMessage msg) {
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                LogUtil.d("send message failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                LogUtil.d("SendMsg ok");
            }
        });
    }

    public void getMessageList(TIMConversation conversation, @Nullable TIMMessage last,TIMValueCallBack<List<TIMMessage>> callback){
        // The page size is fixed at 20, and last is passed through unchanged, null included, as
        // the anchor for the local read.
        conversation.getLocalMessage(20, last, callback);
    }

    public static int getMetaDataInteger(String key) {
        Bundle bundle = metaData();
        // metaData never returns null, so a missing or non-int key yields 0 through
        // Bundle.getInt's default.
        return bundle != null ? bundle.getInt(key, 0) : 0;
    }

    /**
     * Returns an empty Bundle when there is no package manager, no metadata, or the package lookup
     * fails, so callers never receive null.
     */
    private static Bundle metaData() {
        try {
            PackageManager packageManager = AiAiApplication.getInstance().getPackageManager();
            if (packageManager != null) {
                // Without GET_META_DATA, ApplicationInfo.metaData is null.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(AiAiApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                if ((appInfo != null) && (appInfo.metaData != null)) {
                    return appInfo.metaData;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

}

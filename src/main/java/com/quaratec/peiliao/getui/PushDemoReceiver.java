/*
 * Handles push broadcasts by the integer action in the intent extras. For an arrived message it
 * first acknowledges receipt, then decodes the payload as JSON and dispatches on its transmission
 * type; for the client-id action it only logs the id. General notifications are appended to the
 * two shared message lists in F and announced with an app-wide NOTIFICATION broadcast. A video
 * request opens the calling screen on top of the start screen when the process is alive; otherwise
 * it relaunches the app with the request attached as an extra.
 */
package com.quaratec.peiliao.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.enums.AiNotificationTypeEnum;
import com.quaratec.peiliao.model.getui.NotificationMsgModel;
import com.quaratec.peiliao.model.getui.TransPush;
import com.quaratec.peiliao.model.getui.VideoNotificationModel;
import com.quaratec.peiliao.ui.activity.Calling_Woman_Activity;
import com.quaratec.peiliao.ui.activity.StartActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.SystemUtil;

/**
 * 继承 BroadcastReceiver, 在 onReceive() 中解析个推透传消息(payload)和 clientid
 */
public class PushDemoReceiver extends BroadcastReceiver {
    /**
     * 获取 clientid
     */
    private static final int GETUI_ACTION_INIT_CLIENT_ID = 10002;

    /**
     * 接收透传消息（个推会向服务器返回一个是否收到消息的反馈）
     */
    private static final int GETUI_ACTION_ARRIVED_LOCAL_NOTIFICATION_MESSAGE = 10001;

    public static StringBuilder payloadData = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // A missing action reads as 0 and matches no case, so the broadcast is ignored.
        switch (bundle.getInt("action")) {
            case GETUI_ACTION_ARRIVED_LOCAL_NOTIFICATION_MESSAGE: {
                byte[] msg = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // Feedback is sent before the payload is looked at, so it goes out even when the
                // payload is null or cannot be parsed; the code argument is a fixed value.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                System.out.println( "第三方回执接口调用" + (result ? "成功" : "失败"));
                if (msg != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(msg);
                    TransPush push = JsonUtil.Json2T(data, TransPush.class);
                    if(null != push){
                        // Any type that getType resolves to null is dropped without further
                        // handling.
                        AiNotificationTypeEnum type = AiNotificationTypeEnum.getType(push.getTransType());
                        if (null != type) {
                            switch (type){
                                case NOTIFICATION_ALL:

                                    // The content field is itself a JSON string, parsed a second
                                    // time into the notification model.
                                    NotificationMsgModel notificationMsgModel = JsonUtil.Json2T(push.getContent(), NotificationMsgModel.class);
                                    F.msgs.add(notificationMsgModel);
                                    F.msgs_AV.add(notificationMsgModel);
                                    // Sent only after both lists hold the new item, so a receiver
                                    // that reads them on this action sees it.
                                    context.sendBroadcast(new Intent("com.quaratec.peiliao.NOTIFICATION"));
                                    break;
                                case VIDEO_APPLY:
                                    VideoNotificationModel videoMsgModel = JsonUtil.Json2T(push.getContent(), VideoNotificationModel.class);
                                    // Liveness is checked by package name to choose between
                                    // stacking activities and a cold launch.
                                    if (SystemUtil.isAppAlive(context, "com.quaratec.peiliao")) {
                                        Log.i("NotificationReceiver", "the app process is alive");
                                        Intent mainIntent= new Intent(context, StartActivity.class);
                                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Intent detailIntent = new Intent(context, Calling_Woman_Activity.class);
                                        detailIntent.putExtra("com.quaratec.peiliao.EXTRA_BUNDLE", videoMsgModel);
                                        // startActivities puts StartActivity underneath, so
                                        // backing out of the call screen lands on the start
                                        // screen.
                                        Intent[] intents = {mainIntent, detailIntent};
                                        context.startActivities(intents);
                                    } else {
                                        Log.i("NotificationReceiver", "the app process is dead");
                                        //the app process has been killed, restart the app
                                        Intent launchIntent = context. getPackageManager().getLaunchIntentForPackage("com.quaratec.peiliao");
                                        // NEW_TASK is needed because a receiver context has no
                                        // activity task; the call model travels under the same
                                        // extra key as on the live-process path.
                                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                        launchIntent.putExtra("com.quaratec.peiliao.EXTRA_BUNDLE", videoMsgModel);
                                        context.startActivity(launchIntent);

                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            }
            case GETUI_ACTION_INIT_CLIENT_ID: {
                // The client id is only logged, not stored.
                String cid = bundle.getString("clientid");
                LogUtil.d("cid-----------------"+cid);
                break;
            }
            default:
                break;
        }
    }

}

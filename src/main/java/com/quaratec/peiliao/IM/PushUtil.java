/*
 * Keeps a single system notification for incoming IM messages while the app is in the background,
 * and clears it. pushNotify posts only when the app is not in the foreground, the conversation is
 * Group or C2C, the message was not sent by this user, and its receive option is not
 * ReceiveNotNotify. Each notification uses the same fixed id, so a new one replaces the old one
 * instead of stacking, and reset cancels it by that id. The text is always the app name plus a
 * fixed line, and tapping it opens MainActivity.
 */
package com.quaratec.peiliao.IM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

/**
 * 消息通知相关
 */
public class PushUtil {

    private static int pushNum = 0;
    private static PushUtil instance = new PushUtil();
    /**
     * This id is shared by notify and cancel, which is why each new message overwrites the
     * previous notification.
     */
    private final int pushId = 1000;

    private PushUtil() {
    }

    public static PushUtil getInstance() {
        return instance;
    }

    public void pushNotify(TIMMessage msg) {
        if (msg == null) {
            return;
        }

        // For example, a C2C message from someone else arriving while the app is in the background
        // produces a notification, while the same message in the foreground, or a message the user
        // sent, produces none.
        if (!Foreground.get().isForeground()
                && (msg.getConversation().getType() == TIMConversationType.Group
                || msg.getConversation().getType() == TIMConversationType.C2C)
                && !msg.isSelf()
                && msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify) {

            // The message body and sender are never shown; the title is always the app name.
            String senderStr = AiAiApplication.getInstance().getResources().getString(R.string.app_name);
            String contentStr = "你收到了一条新消息";

            //发出通知
            NotificationManager notificationManager =
                    (NotificationManager) AiAiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AiAiApplication.getInstance());
            Intent notificationIntent = new Intent(AiAiApplication.getInstance(), MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward and
            // finishes the activities above it, instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 and flags 0 mean every notification uses the same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(AiAiApplication.getInstance(),
                    0, notificationIntent, 0);

            builder.setContentTitle(senderStr)
                    .setContentText(contentStr)
                    .setContentIntent(pendingIntent)
                    .setTicker(senderStr + ":" + contentStr)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.icon);

            Notification notify = builder.build();
            // AUTO_CANCEL removes the notification once it is tapped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(pushId, notify);
        }
    }

    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * Cancels the notification posted by pushNotify, if any, using the shared pushId.
     */
    public void reset() {
        NotificationManager notificationManager =
                (NotificationManager) AiAiApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(pushId);
    }
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMOfflinePushNotification (the SDK is not served): a
 * notification for a message that reached no message listener; doNotify shows it in the status bar.
 */
package com.tencent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class TIMOfflinePushNotification {

    private static final int NOTIFICATION_ID = 0x7100;

    private final String sender;
    private final String content;
    private final TIMGroupReceiveMessageOpt opt;

    TIMOfflinePushNotification(String sender, String content, TIMGroupReceiveMessageOpt opt) {
        this.sender = sender;
        this.content = content;
        this.opt = opt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return opt;
    }

    public void doNotify(Context context, int iconRes) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence title = info != null ? context.getPackageManager().getApplicationLabel(info) : sender;
        @SuppressWarnings("deprecation")
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(iconRes)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .build();
        nm.notify(NOTIFICATION_ID, notification);
    }
}

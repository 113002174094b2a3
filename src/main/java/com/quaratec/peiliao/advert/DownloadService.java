/*
 * Downloads an APK over OkHttp into F.USER_APK_LOCAL while a custom RemoteViews notification shows
 * progress, then opens the system package installer on the finished file. Callers use the static
 * downNewFile with their own Context. The static download map, keyed by notification id, skips a
 * second request for an id already in flight, and the callbacks clear that entry on success or
 * error. The callbacks share the static nm, and onResponse starts the installer through the static
 * context, which onCreate sets to the most recently created service instance.
 */
package com.quaratec.peiliao.advert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.net.okhttp.OkHttpUtils;
import com.quaratec.peiliao.net.okhttp.callback.FileCallBack;
import com.quaratec.peiliao.util.LogUtil;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

    /**
     * Reassigned on every accepted download and read later by every running callback.
     */
    private static NotificationManager nm;
    public static Context context;
    //记录下载中的通知id，如果重复则不下载；下载结束后移除
    public static Map<Integer, Integer> download = new HashMap<Integer, Integer>();

    public DownloadService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *
     * @param url apk下载地址
     * @param notificationId 通知id
     * @param secondTitle apk 副标题
     */
    public static void downNewFile(final String url, final int notificationId, final String secondTitle, Context context) {
        // A repeated id while its download runs is ignored without any feedback.
        if (!download.containsKey(notificationId)) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Notification notification = new Notification();
            notification.tickerText = secondTitle;
            notification.icon = R.drawable.icon;
            notification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
            notification.contentView.setProgressBar(R.id.noti_progress_bar, 100, 0, false);
            notification.contentView.setTextViewText(R.id.noti_progress_textview, "0%");
            notification.contentView.setTextViewText(R.id.noti_textview, secondTitle);
            notification.contentView.setImageViewResource(R.id.noti_imageview, R.drawable.icon);
            // Registered before the request starts, so quick repeated calls for the same id are
            // rejected. The stored value 0 is never read.
            download.put(notificationId, 0);
            nm.notify(notificationId, notification);
            // The file name is the last path segment of secondTitle, plus the current millis, plus
            // ".apk". For example "a/Game" becomes "Game" + millis + ".apk". A null title gives
            // "null".
            downFile(url, notificationId, notification, new File(String.valueOf(secondTitle)).getName() + System.currentTimeMillis() + ".apk");
        }
    }

    private static void downFile(String url, final int notificationId, final Notification notification, String name) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(F.USER_APK_LOCAL, name) {
            // Last tenth of progress pushed to the notification, which throttles updates to about
            // ten per download.
            int reportedTenth = 0;

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void inProgress(float progress) {
                // Progress is taken as a 0..1 fraction. For 0.37, 0.37*100/10 = 3.7, which
                // truncates to 3. The notification is redrawn only when the download enters a new
                // tenth. The text keeps two decimals: 0.3712 gives round(3712)/100 = 37.12%.
                int tenth = (int) (progress * 100 / 10f);
                if (reportedTenth < tenth) {
                    reportedTenth = tenth;
                    notification.contentView.setProgressBar(R.id.noti_progress_bar, 100, (int) (progress * 100.0), false);
                    notification.contentView.setTextViewText(R.id.noti_progress_textview, Math.round(progress * 100 * 100) / 100d + "%");
                    nm.notify(notificationId, notification);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                LogUtil.d("onError :" + e.getMessage());
                // Removing the id lets the same advert be downloaded again after a failure.
                download.remove(notificationId);
                notification.contentView.setProgressBar(R.id.noti_progress_bar, 100, 0, false);
                notification.contentView.setTextViewText(R.id.noti_progress_textview, "下载失败");
                nm.notify(notificationId, notification);
            }

            @Override
            public void onResponse(File file) {
                LogUtil.d("onResponse :" + file.getAbsolutePath());
                download.remove(notificationId);
                // The progress notification is dismissed before the installer opens.
                nm.cancel(notificationId);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the static context is a Service, and Android requires
                // this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The APK mime type routes the intent to the package installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
    }
}

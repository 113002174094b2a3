/*
 * Combines static device and app queries with a singleton that plays feedback. The static methods
 * read manifest meta-data, network state, running processes, device identifiers and build fields,
 * and several fall back to null, false or an empty string instead of throwing. The singleton is
 * created by the first getInstance call and holds only the application context. Its setRing and
 * setVibrate check switches stored through PropertiesUtil before playing the notification sound or
 * vibrating.
 */
package com.quaratec.peiliao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.quaratec.peiliao.F;

import java.util.List;

/**
 * 系统信息, manifest的meta-data, 提示音和震动
 */
public class SystemUtil {

    private static SystemUtil instance;

    private final Context context;

    private SystemUtil(Context context) {
        // Using the application context means the static instance does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; context arguments passed on later calls are
     * ignored.
     */
    public static synchronized SystemUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SystemUtil(context);
        }
        return instance;
    }

    /**
     * 服务器地址, manifest的meta-data "AIAI_URL"
     */
    public static String getAiaiUrl(Context context) {
        return getMetaData(context, "AIAI_URL");
    }

    /**
     * 渠道, manifest的meta-data "CHANNEL"
     */
    public static String getChannel(Context context) {
        return getMetaData(context, "CHANNEL");
    }

    /**
     * 应用的meta-data字符串, 没有时为null
     */
    public static String getMetaDataString(String key) {
        // Does the same lookup as the two getters above but goes through F.APPLICATION, so it
        // needs no context from the caller.
        return getMetaData(F.APPLICATION, key);
    }

    private static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle == null || bundle.get(key) == null) {
                return null;
            }
            // Non-string meta-data values come back in their string form, for example an integer 3
            // as "3".
            return String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports itself connected; a
        // network still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 包名为packageName的进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Requires an exact name match, so a secondary process named package:suffix does not
            // count.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getUDID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so callers can concatenate or send the value directly.
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // Any failure, such as a missing permission, yields an empty string, as does a missing
        // manager, info or address.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void keepScreenOn(Activity activity, boolean on) {
        if (on) {
            // The flag keeps the screen on only while this activity's window is visible.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 刚打开提示音时试播一次默认通知音
     */
    public void setRing() {
        // The switch defaults to on when it was never stored. When on, the default notification
        // sound plays once; a null ringtone means no sound and no error.
        if (PropertiesUtil.getInstance().getBoolean("ring_on_off", true)) {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * 刚打开震动时震一下
     */
    public void setVibrate() {
        // Also defaults to on when never stored, and then gives a single 200 ms vibration.
        if (PropertiesUtil.getInstance().getBoolean("vibrate_on_off", true)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
        }
    }
}

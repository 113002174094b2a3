/*
 * Shared static helpers for the app's screens: default avatar and gender badge resources,
 * debug-only toasts, coloured text, IM message text extraction, relative timestamps for the
 * message list, routing a numeric target type to an activity or browser, reading the stored config
 * JSON, and snapping star ratings to half steps. Each method stands alone and keeps no state
 * between calls, so they can be called in any order from any screen.
 */
package com.quaratec.peiliao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.R;
import com.quaratec.peiliao.enums.TargetEnum;
import com.quaratec.peiliao.model.ConfigModel;
import com.quaratec.peiliao.ui.activity.AuthPhotoActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.RechargeActivity;
import com.quaratec.peiliao.ui.activity.SettingActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_M_to_W_Activity;
import com.quaratec.peiliao.ui.activity.WebViewActivity;
import com.tencent.TIMCustomElem;
import com.tencent.TIMTextElem;

import java.util.UUID;

public class AiAiUtil {
    private static ConfigModel configModel = null;

    /**
     * Only sex 1 maps to the boy image; any other value, including 0 or unknown, gets the girl
     * image.
     */
    public static int getHeadDefaultCirclePhoto(int sex) {
        return sex == 1 ? R.drawable.head_boy : R.drawable.head_girl;
    }

    public static int getHeadDefaultRoundPhoto(int sex) {
        return sex == 1 ? R.drawable.head_boy_r : R.drawable.head_girl_r;
    }

    /**
     * Toasts appear only when F.ISDEBUG is true, so release builds show nothing.
     */
    public static void showDebugToast(Context context, String toast) {
        if (F.ISDEBUG) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showDebugToast(Context context, int resId) {
        if (F.ISDEBUG) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取无-的uuid
     */
    public static String getRandomStr() {
        // A random UUID has 36 characters including four hyphens, so this returns 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 设置年龄和性别
     */
    public static void setUserSexAndAge(LinearLayout layout_sex_color, TextView text_age, ImageView image_sex, long birth, int sex) {
        // As with the default avatars, sex 1 selects the boy styling and every other value selects
        // the girl styling.
        image_sex.setBackgroundResource(sex == 1 ? R.drawable.icon_trasparetn_boy : R.drawable.icon_trasparetn_girl);
        layout_sex_color.setBackgroundResource(sex == 1 ? R.drawable.bg_list_sex_boy : R.drawable.bg_list_sex_girl);
        if (NumericUtil.isNotNullOr0(birth)) {
            // The age is truncated to a whole number by the int cast before it is shown.
            text_age.setText("" + ((int) DateUtil.birth2Age(birth)));
        } else {
            text_age.setText("");
        }
    }

    public static void setSpanText(TextView textView, String head, String span, String bottom, int color) {
        // Appends to whatever the TextView already holds rather than replacing it, so callers
        // reusing a view must clear it first; only the middle span is coloured.
        textView.append(head);
        SpannableString ss = new SpannableString(span);
        ss.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(ss);
        textView.append(bottom);
    }


    public static String getMessageContent(final TIMCustomElem customElem) {
        if (customElem == null) {
            return "";
        }
        // The byte payload is decoded with the platform default charset.
        return new String(customElem.getData());
    }

    public static String getMessageContent(final TIMTextElem textElem) {
        if (textElem == null) {
            return "";
        }
        return new String(textElem.getText());
    }

    /**
     * 消息列表的格式化
     * 首先判断是不是今天 -今天的直接 12:00
     * 判断是不是昨天以后   昨天的
     * 判断是不是是本周  周五 12:00
     * 否则 月日 时分
     */
    public static String messageFormatTime(long ctime) {
        // Checks run from newest to oldest, so order matters. Anything after today's midnight
        // shows only HH:mm. For yesterday, subtracting 3,000,000 ms (50 minutes) from today's
        // midnight lands inside yesterday, and its day start becomes the bound. Within the last 7
        // days (604,800,000 ms, which fits in an int) the weekday is shown; older messages get
        // month and day.
        return ctime > DateUtil.getDayBegin(System.currentTimeMillis()) ? DateUtil.formatHHmm(ctime) :
                ctime > DateUtil.getDayBegin(DateUtil.getDayBegin(System.currentTimeMillis()) - 3000000) ? "昨天 " + DateUtil.formatHHmm(ctime) :
                        ctime > DateUtil.getDayBegin(DateUtil.getDayBegin(System.currentTimeMillis()) - 1000 * 60 * 60 * 24 * 7) ? DateUtil.formatEHHmm(ctime) :
                                DateUtil.formatMMddHHmm(ctime);
    }

    /**
     * app内活动跳转
     *
     * @param activity
     * @param targetType
     * @param target
     */
    public static void appSkip(BaseActivity activity, byte targetType, String target) {
        // Unknown type codes return early, because switching on a null enum value would throw a
        // NullPointerException.
        if (TargetEnum.getType(targetType) == null) {
            return;
        }
        switch (TargetEnum.getType(targetType)) {
            case SETTING:
                Intent go_Intent = new Intent(activity, SettingActivity.class);
                activity.startActivity(go_Intent);
                break;
            case INFO:
                go_Intent = new Intent(activity, UserInfo_M_to_W_Activity.class);
                activity.startActivity(go_Intent);
                break;
            case AUTH:
                go_Intent = new Intent(activity, AuthPhotoActivity.class);
                activity.startActivity(go_Intent);
                break;
            case OUTER_WEBVIEW:
                go_Intent = new Intent();
                go_Intent.setAction(Intent.ACTION_VIEW);
                // The target is handed to the system as a URI, so whichever app handles
                // ACTION_VIEW for it, such as a browser, opens it.
                Uri conUri = Uri.parse(target);
                go_Intent.setData(conUri);
                activity.startActivity(go_Intent);
                break;
            case INNER_WEBVIEW:
                go_Intent = new Intent(activity, WebViewActivity.class);
                // Session parameters are appended with "?" or "&" depending on whether the target
                // already has a query string, e.g. "page?x=1" becomes "page?x=1&uid=…&skey=…".
                go_Intent.putExtra("url", target + (target != null && target.contains("?") ? "&" : "?") + "uid=" + F.user.getUserId() + "&skey=" + F.user.getToken());
                go_Intent.putExtra("title", "活动主页");
                activity.startActivity(go_Intent);
                break;
            case PAY:
                go_Intent = new Intent(activity, RechargeActivity.class);
                activity.startActivity(go_Intent);
                break;
            default:
                break;
        }
    }

    public static boolean isSysMessage(long fuid) {
        // Sender ids below 200 are treated as system accounts.
        return fuid < 200;
    }


    public static ConfigModel getConfigModel() {
        ConfigModel model = null;
        if (configModel == null) {
            // The config is read as a JSON string from PropertiesUtil under the CONFIG key; a
            // blank value leaves the result null.
            String config = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.CONFIG, "");
            if (!StringUtil.isBlank(config)) {
                model = JsonUtil.Json2T(config, ConfigModel.class);
            }
        }
        return model;
    }

    /**
     * 获取到转化过后的女生评分
     */
    public static float getGirlRating(double starLevel) {
        // Rounds down to the nearest half star, e.g. 3.7 gives 3.5 and 4.99 gives 4.5. Exactly 5
        // gives 5. Zero, negative values and values above 5 fall through to 0.
        return (0 < starLevel && starLevel < 1.5) ? 1.0f :
                (1.5 <= starLevel && starLevel < 2.0) ? 1.5f :
                        (2.0 <= starLevel && starLevel < 2.5) ? 2.0f :
                                (2.5 <= starLevel && starLevel < 3.0) ? 2.5f :
                                        (3.0 <= starLevel && starLevel < 3.5) ? 3.0f :
                                                (3.5 <= starLevel && starLevel < 4.0) ? 3.5f :
                                                        (4.0 <= starLevel && starLevel < 4.5) ? 4.0f :
                                                                (4.5 <= starLevel && starLevel < 5.0) ? 4.5f :
                                                                        (5.0 == starLevel) ? 5.0f : 0;
    }
}

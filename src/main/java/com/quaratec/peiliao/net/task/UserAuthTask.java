/*
 * Submits verification material to BaseService.USER_AUTH, either a video URL as authMedia or a
 * picture URL as authPic. On success it marks F.user as AUTHING and saves it through UserDao on
 * the current thread. It then finishes any open UserInfoEditActivity and MediaPreviewActivity,
 * clears the AUTH_BEFORE flag, hides the tip on MainActivity and closes the calling screen. A
 * failure whose message asks for complete profile info turns into a dialog offering to open
 * UserInfoEditActivity.
 */
package com.quaratec.peiliao.net.task;

import android.content.Intent;
import android.view.View;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.MainActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.recorder.MediaPreviewActivity;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.widget.dialog.AlertDialog;

/**
 * 用户认证
 */
public class UserAuthTask extends AiaiBaseTask {
    private BaseActivity activity;

    public UserAuthTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Always sends authMedia and, unlike the two-argument form with isMedia true, adds no phone
     * param.
     */
    public void request(String mediaUrl) {
        putParam(BaseService.commonParam());
        putParam("authMedia", "" + mediaUrl);
        activity.showProgressDialog(activity);
        request(false);
    }

    public void request(String url, boolean isMedia) {
        putParam(BaseService.commonParam());
        if (isMedia) {
            putParam("authMedia", "" + url);
            // Reads the phone extra from the Intent that launched the calling activity. Without
            // that extra, getStringExtra returns null, and the null is passed on as-is, since
            // there is no "" + here.
            putParam("phone", activity.getIntent().getStringExtra("phone"));
        } else {
            // A picture submission sends only authPic and no phone.
            putParam("authPic", "" + url);
        }
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.USER_AUTH;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.showCustomToast("认证视频提交成功,请等待人工审核!");
        // The state is set locally from the enum rather than read from the server result. Unlike
        // the registration tasks, the save runs synchronously in this callback.
        F.user.setAuth(AuthStateEnum.AUTHING.getType());
        UserDao.getInstance(activity).saveOrUpdateUser(F.user);
        if (BaseActivity.getActivity(UserInfoEditActivity.class) != null) {
            BaseActivity.getActivity(UserInfoEditActivity.class).finish();
        }
        if (BaseActivity.getActivity(MediaPreviewActivity.class) != null) {
            BaseActivity.getActivity(MediaPreviewActivity.class).finish();
        }
        PropertiesUtil.getInstance().setBoolean(PropertiesUtil.SpKey.AUTH_BEFORE, false);
        //清除tip
        if (BaseActivity.getActivity(MainActivity.class) != null) {
            BaseActivity.getActivity(MainActivity.class).setTipVisible(false);
        }
        activity.finish();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Matched by substring of the server message. When it matches, the message itself is not
        // shown and the dialog appears instead; the negative button's listener is empty.
        if (msg.contains("请完善个人信息")) {
            new AlertDialog(activity).builder().setMsg("你的个人资料还没完善,现在就去完善个人资料?").
                    setPositiveButton("去完善", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, UserInfoEditActivity.class));
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        } else {
            activity.showCustomToast(msg);
        }
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}

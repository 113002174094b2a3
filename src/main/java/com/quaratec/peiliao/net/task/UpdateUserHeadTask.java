/*
 * Sends a new avatar value to BaseService.UPDATE_USER_HEAD together with the common params and
 * shows a progress dialog while the request runs. On success it shows the server's success message
 * when there is one, then calls updateSuccess on the screen that started it, matched against three
 * profile activity types. On failure it reloads F.user from UserDao.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.UserInfoEditActivity;
import com.quaratec.peiliao.ui.activity.UserInfo_Man_Activity;
import com.quaratec.peiliao.ui.activity.UserInfo_Woman_Activity;
import com.quaratec.peiliao.util.StringUtil;

/**
 * 修改头像
 */
public class UpdateUserHeadTask extends AiaiBaseTask {
    private BaseActivity activity;

    public UpdateUserHeadTask(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only user.getFace() is read from the model; a null face is sent as the text "null".
     */
    public void request(UserModel user) {
        putParam(BaseService.commonParam());
        putParam("face", "" + user.getFace());
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.UPDATE_USER_HEAD;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // The null check lets this run even when result is null; a null or blank success message
        // shows no toast.
        if (result != null && !StringUtil.isBlank(result.getSuccessMsg())) {
            activity.showCustomToast(result.getSuccessMsg());
        }
        // The first matching type wins. A caller that matches none of the three types gets only
        // the toast, with no updateSuccess call.
        if (activity instanceof UserInfoEditActivity) {
            ((UserInfoEditActivity) activity).updateSuccess();
        } else if (activity instanceof UserInfo_Woman_Activity) {
            ((UserInfo_Woman_Activity) activity).updateSuccess();
        } else if (activity instanceof UserInfo_Man_Activity) {
            ((UserInfo_Man_Activity) activity).updateSuccess();
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
        F.user = UserDao.getInstance(activity).getUser();//更新失败，恢复原来的头像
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

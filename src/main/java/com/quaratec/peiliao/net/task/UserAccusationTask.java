/*
 * Files a report against the user identified by tUserId. The photo, a type code and the text
 * content are posted with the common params to BaseService.USER_ACCUSATION. The AccusationActivity
 * that created the task shows a progress dialog during the request, closes itself after a success
 * toast, and stays open showing the server message after a failure.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.AccusationActivity;

/**
 * 用户举报
 */
public class UserAccusationTask extends AiaiBaseTask {
    private AccusationActivity activity;

    public UserAccusationTask(AccusationActivity activity) {
        this.activity = activity;
    }

    public void request(long tUserId, String photo, int type, String content) {
        putParam(BaseService.commonParam());
        putParam("tUserId", "" + tUserId);
        // "" + turns a null photo or content into the text "null" instead of omitting the key.
        putParam("photo", "" + photo);
        putParam("type", "" + type);
        putParam("content", "" + content);
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.USER_ACCUSATION;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        activity.showCustomToast("举报成功");
        activity.finish();
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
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

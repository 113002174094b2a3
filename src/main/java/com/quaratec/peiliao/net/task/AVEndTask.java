/*
 * Ends a video call. request() sends both user ids, their nicks and whether the end was abnormal
 * to END_VIDEO behind a progress dialog. On success the activity closes and the shared call
 * participants are cleared.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;

public class AVEndTask extends AiaiBaseTask {
    private AvActivity activity;
    public AVEndTask(AvActivity activity ){
        this.activity = activity;
    }
    public void request (long consumedUserId, long serveUserId, boolean isException){
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        // F.user_consumed and F.user_serve must both be set here, since their nicks are read
        // directly.
        putParam("consumedHxNick", "" + F.user_consumed.getHxNick());
        putParam("serveHxNick", "" + F.user_serve.getHxNick());
        // isException is sent as "true" or "false".
        putParam("isException", "" + isException);
        activity.showProgressDialog(activity);
        this.request(false);
    }
    @Override
    public String getUrl() {
        return BaseService.END_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // If the activity is already finishing, F.user_consumed and F.user_serve are left as they
        // were.
        if(!activity.isFinishing()){
            activity.finish();
            F.user_consumed = null;
            F.user_serve = null;
        }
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

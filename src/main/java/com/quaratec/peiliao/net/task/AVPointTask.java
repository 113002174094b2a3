/*
 * Computes points for an ongoing video call by sending both user ids to POINT_VIDEO. On success
 * the server's result is parsed as an int and passed to setPointTimes.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.AiAiUtil;

public class AVPointTask extends AiaiBaseTask {
    private AvActivity activity;
    public AVPointTask(AvActivity activity ){
        this.activity = activity;
    }
    public void request (long consumedUserId, long serveUserId){
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        this.request(false);
    }
    @Override
    public String getUrl() {
        return BaseService.POINT_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        AiAiUtil.showDebugToast(activity, "积分计算成功");
        // The result text must be a plain int: "5" gives setPointTimes(5), and anything else makes
        // parseInt throw out of doSuccess.
        activity.setPointTimes(Integer.parseInt(result.getResult().toString()));
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Failure toasts are skipped while the activity is finishing.
        if(!activity.isFinishing()){
            activity.showCustomToast(msg);
        }
    }

    @Override
    public void doAfter() {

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

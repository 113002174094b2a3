/*
 * Bills an ongoing video call by sending both user ids to BALANCE_VIDEO. On success the server's
 * result is read as an integer and passed to the activity's setCoinTimes; on failure the message
 * is toasted.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.AiAiUtil;

public class AVChargingTask extends AiaiBaseTask {
    private AvActivity activity;

    public AVChargingTask(AvActivity activity) {
        this.activity = activity;
    }
    public void request(long consumedUserId, long serveUserId){
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        this.request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.BALANCE_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        AiAiUtil.showDebugToast(activity, "计费成功");
        // The result must be non-null and its text a plain int: "30" gives setCoinTimes(30), while
        // anything else makes parseInt throw out of doSuccess.
        activity.setCoinTimes(Integer.parseInt(result.getResult().toString()));
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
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

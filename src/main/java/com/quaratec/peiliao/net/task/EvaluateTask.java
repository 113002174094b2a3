/*
 * Submits a rating of another user, tied to a video record id, with a star level, a coin cost and
 * a text. A progress dialog shows while the request runs. Success shows a toast and closes the
 * evaluation screen. Failure shows the server message and keeps the screen open, so the user can
 * send again.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.EvaluateActivity;

/**
 * Description:提交评价的task
 */
public class EvaluateTask extends AiaiBaseTask {

    private EvaluateActivity activity;

    public EvaluateTask(EvaluateActivity activity) {
        this.activity = activity;
    }

    public void request(long toUserId, int starLevel, long costCoin, long videoRecordId, String content) {
        putParam(BaseService.commonParam());
        putParam("toUserId", toUserId + "");
        putParam("starLevel", starLevel + "");
        putParam("costCoin", costCoin + "");
        putParam("videoRecordId", videoRecordId + "");
        // Appending an empty string turns a null content into the text "null" rather than leaving
        // the value null.
        putParam("content", content + "");
        //显示进度框
        activity.showProgressDialog(activity);
        //请求
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.EVALUATE_COMMIT;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        activity.showCustomToast("评价成功");
        activity.finish();
    }

    @Override
    public void doFail(ViewResult entity, String msg) {
        activity.showCustomToast(msg);
    }

    @Override
    public void doAfter() {
        //取消进度框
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

/*
 * Posts a free-text feedback message together with the common parameters, under a progress dialog
 * on the calling screen. Success thanks the user and closes the screen. Failure shows the server
 * message and leaves the screen open.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;

/**
 * Description:反馈的Task
 */
public class FeedbackTask extends AiaiBaseTask {

    private BaseActivity activity;

    public FeedbackTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(String content) {
        putParam(BaseService.commonParam());
        // Unlike the numeric values in the other tasks, content is passed as given, with no empty
        // string appended.
        putParam("content", content);
        //显示进度框
        activity.showProgressDialog(activity);
        //请求
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.FEEDBACK;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        activity.showCustomToast("提交成功,感谢你的宝贵意见!");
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

/*
 * Switches the user's online state on the server, then copies that state into the locally stored
 * user. requestPunch saves the requested state in a field and sends it. On success a toast reports
 * going online or offline, and the shared F.user is updated and saved through UserDao on an
 * AsyncJob. The job's finish action then redraws the header of MainGirlActivity.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.MainGirlActivity;
import com.quaratec.peiliao.util.AsyncJob;

public class PunchCardTask extends AiaiBaseTask {
    private MainGirlActivity activity;
    /**
     * Requested state, kept from requestPunch. doSuccess uses it both to pick the toast text and
     * as the value written into the stored user.
     */
    boolean punch;

    public PunchCardTask(MainGirlActivity activity) {
        this.activity = activity;
    }

    public void requestPunch(boolean punchCard) {
        this.punch = punchCard;
        // 构造参数
        putParam(BaseService.commonParam());
        putParam("punch", "" + punchCard);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.GIRL_PUNCH;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        activity.showCustomToast(punch ? "上线成功" : "下线成功");
        new AsyncJob.AsyncJobBuilder<>().doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                    @Override
                    public Boolean doAsync() {
                        // Runs in the background job. It sets the flag on the shared F.user, then
                        // replaces F.user with the record returned by saveOrUpdateUser, so later
                        // readers see the saved copy.
                        F.user.setPunchCard(punch);
                        F.user = UserDao.getInstance(activity).saveOrUpdateUser(F.user);
                        return true;
                    }
                }).doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        // Registered through doWhenFinished after the background save, so the
                        // header is redrawn from the updated F.user.
                        activity.initHeadData();
                    }
                }).create().start();
    }

    @Override
    public void doFail(ViewResult viewResult, String errMsg) {
        activity.showCustomToast(errMsg);
    }

    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doAfter() {
        activity.dismissProgressDialog();
    }

    @Override
    public void doLogin() {
        activity.reLogin();
    }
}

/*
 * Asks BaseService.UPDATE_CHECK whether a newer build exists for the given version number and
 * package id. The reply is either the literal text no update or JSON, which is parsed into an
 * UpdateModel and shown to the user in an UpdateDialog.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.model.UpdateModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.AboutUsActivity;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.widget.dialog.UpdateDialog;

/**
 * 更新
 */
public class UpDateTask extends AiaiBaseTask {
    private BaseActivity activity;

    public UpDateTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int version) {
        putParam("version", "" + version);
        putParam("packId", F.PACKAGE_ID);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.UPDATE_CHECK;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // Exact, case-sensitive string comparison. Any other reply, including one that differs
        // only in spacing, is treated as update JSON and parsed.
        if (!result.getResult().toString().equals("no update")) {
            final UpdateModel update = JsonUtil.Json2T(result.getResult().toString(), UpdateModel.class);
            UpdateDialog dialog = new UpdateDialog(activity, update);
            dialog.showDialog();
        } else {
            // The up-to-date toast appears only when the check was started from AboutUsActivity;
            // from any other screen a no update reply shows nothing.
            if (activity instanceof AboutUsActivity)
                activity.showCustomToast("已是最新版本");
        }
    }

    @Override
    public void doFail(ViewResult result, String msg) {
        // Failures show the server message on every screen, including automatic checks.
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

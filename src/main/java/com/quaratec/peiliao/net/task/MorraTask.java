/*
 * Submits the user's morra choice, type, for game mid from AvActivity. When the server returns a
 * result, it is parsed into a MorraResultModel and shown with setResult. With no result,
 * setMorraCheck is given the user's own choice, which was kept from request. Failure shows the
 * server message.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.game.MorraResultModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.JsonUtil;

public class MorraTask extends AiaiBaseTask {
    private AvActivity activity;
    /**
     * Kept from request so the user's own choice can be shown when the reply has no result yet.
     */
    private byte type;

    public MorraTask(AvActivity activity) {
        this.activity = activity;
    }

    public void request(long mid, byte type) {
        this.type = type;
        putParam(BaseService.commonParam());
        putParam("mid", "" + mid);
        // The byte is sent as decimal text, for example 2 becomes "2".
        putParam("type", "" + type);
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.GUESS_MORRA;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        if (result != null && result.getResult() != null) {
            MorraResultModel model = JsonUtil.Json2T(result.getResult().toString(), MorraResultModel.class);
            activity.setResult(model);
        } else {
            // A null result means there is no outcome yet, so only the user's own pick is marked.
            activity.setMorraCheck(type);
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

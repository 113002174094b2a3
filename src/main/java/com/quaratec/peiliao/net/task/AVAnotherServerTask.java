/*
 * Asks the server for another user to serve a call by sending the common params plus preId and
 * sex. On success it hands the parsed UserModel to the calling activity.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.Calling_Man_Activity;
import com.quaratec.peiliao.util.JsonUtil;

public class AVAnotherServerTask extends AiaiBaseTask {
    private Calling_Man_Activity  activity;
    public AVAnotherServerTask(Calling_Man_Activity activity){
        this.activity = activity;
    }
    public void request(long preId, int sex){
        putParam(BaseService.commonParam());
        putParam("preId", String.valueOf(preId));
        putParam("sex", String.valueOf(sex));
        this.request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.AV_ANOTHER_SERVER;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // A null result skips the callback, so the activity is not told. Failures, login prompts
        // and the after step are ignored by the empty overrides below.
        if(result.getResult()!=null){
            // The result object's string form is parsed as JSON.
            UserModel user = JsonUtil.Json2T(result.getResult().toString(), UserModel.class);
            activity.showAnotherServer(user);
        }

    }

    @Override
    public void doFail(ViewResult result, String msg) {

    }

    @Override
    public void doAfter() {

    }

    @Override
    public void doLogin() {

    }

    @Override
    public ViewResult getEntity() {
        return null;
    }
}

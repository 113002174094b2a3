/*
 * Fetches the gift list with only the common parameters, under a progress dialog. A non-blank JSON
 * result is saved as a string under GIFT_LIST in local properties. When the caller is an
 * AvActivity, the result is also parsed into GiftModel objects and passed to that screen. Other
 * callers only refresh the saved copy.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;

/**
 * Description:获取礼物列表
 */
public class GiftListTask extends AiaiBaseTask {

    private BaseActivity activity;

    public GiftListTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(int none) {
        putParam(BaseService.commonParam());
        //显示进度框
        activity.showProgressDialog(activity);
        //请求
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.GIFT_LIST;
    }

    @Override
    public void doSuccess(ViewResult entity) throws Exception {
        String giftListStr = entity.getResult().toString();
        // A blank result leaves any earlier saved list in place and updates no screen.
        if (!StringUtil.isBlank(giftListStr)) {
            //保存到本地
            PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.GIFT_LIST, giftListStr);
            // The save happens first, so the stored copy is updated even when the screen check
            // below fails.
            if (activity instanceof AvActivity) {
                ((AvActivity) activity).setGiftList
                        (JsonUtil.Json2List(giftListStr, GiftModel.class));
            }
        }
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

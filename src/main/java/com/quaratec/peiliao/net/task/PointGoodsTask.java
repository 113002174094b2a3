/*
 * Loads the points-shop item list for PointShopActivity while a progress dialog is shown. Only the
 * common parameters are sent. The string form of the result is parsed as a JSON list of
 * PointItemModel and given to setData.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.PointItemModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.PointShopActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

/**
 * 获取积分商城列表 异步
 *
 */
public class PointGoodsTask extends AiaiBaseTask {
    private PointShopActivity activity;

    public PointGoodsTask(PointShopActivity activity) {
        this.activity = activity;
    }

    public void request(int pageNumber) {
        // 构造参数
        putParam(BaseService.commonParam());
        activity.showProgressDialog(activity);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.POINT_GOODS;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        // viewResult and its result must be non-null here, because toString() is called on them
        // directly. The text must be a JSON array that JsonUtil can map to PointItemModel.
        List<PointItemModel> data = JsonUtil.Json2List(viewResult.getResult().toString(), PointItemModel.class);
        activity.setData(data);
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

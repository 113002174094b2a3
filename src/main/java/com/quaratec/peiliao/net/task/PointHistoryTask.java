/*
 * Fetches one page of points history and passes it to PointHistoryActivity together with the
 * caller's request type. The type is saved in a field by request() and read back in doSuccess, so
 * a second request on the same instance replaces it. doAfter both closes the dialog and calls
 * completeRequest on the activity.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.model.PointRecordModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.PointHistoryActivity;
import com.quaratec.peiliao.util.JsonUtil;

import java.util.List;

public class PointHistoryTask extends AiaiBaseTask {
    private PointHistoryActivity activity;
    /**
     * Saved by request() before the call is sent, so doSuccess can tell setData how to apply the
     * page.
     */
    private int requestType;

    public PointHistoryTask(PointHistoryActivity activity) {
        this.activity = activity;
    }

    public void request(int pageNumber, int numberPerPage, int requestType) {
        this.requestType = requestType;
        // 构造参数
        putParam(BaseService.commonParam());
        // Page number and page size are sent as decimal text. For example, page 2 with 20 per page
        // gives page=2 and num=20.
        putParam("page", "" + pageNumber);
        putParam("num", "" + numberPerPage);
        request(true);
    }

    @Override
    public String getUrl() {
        return BaseService.POINT_HISTORY;
    }

    @Override
    public void doSuccess(ViewResult viewResult) throws Exception {
        // Json 解析
         List<PointRecordModel> data =
        JsonUtil.Json2List(viewResult.getResult().toString(), PointRecordModel.class);
        activity.setData(data, requestType);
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
        activity.completeRequest();
    }


    @Override
    public void doLogin() {
        activity.reLogin();
    }
}

/*
 * Starts a video session. request() records the room id, then sends both user ids and a room
 * number to START_VIDEO while a progress dialog shows. On success it enters the room, shows a
 * toast and closes any open Calling_Woman_Activity. doAfter dismisses the dialog, and a login
 * prompt goes to activity.reLogin.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.activity.Calling_Woman_Activity;
import com.quaratec.peiliao.util.PropertiesUtil;

public class AVBeginTask extends AiaiBaseTask{
    private BaseActivity activity;
    private long consumedUserId;
    private long serveUserId;
    private int roomId;
    public AVBeginTask(BaseActivity activity){
        this.activity = activity;
    }
    public void request(long consumedUserId,long serveUserId, int roomId){
        this.roomId = roomId;
        this.consumedUserId = consumedUserId;
        this.serveUserId = serveUserId;
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        // roomNum comes from the stored ROOM_ID preference, defaulting to 0, not from the roomId
        // argument; that argument is used only after success, to enter the room.
        putParam("roomNum", "" + PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID,0));
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.START_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        AiAiApplication.getInstance().createAndEnterRoom(activity, roomId);
        activity.showCustomToast("视频开始请求成功");
        // The null check lets success finish normally when no Calling_Woman_Activity is found.
        BaseActivity act = BaseActivity.getActivity(Calling_Woman_Activity.class);
        if(act!=null){
            act.finish();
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

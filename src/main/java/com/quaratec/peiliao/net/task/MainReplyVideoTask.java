/*
 * Sends the serving user's answer to an incoming video call and, when the call is accepted, enters
 * the call room. request sends both ids, the answer, the room number and both hx nicks, the serve
 * side's taken from F.user. On an accepted reply, a channel key in the result replaces the shared
 * Agora keys in F. createAndEnterRoom then opens room roomNum and the screen closes. A declined
 * reply does nothing on success, and any failure shows the message and closes the screen.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.model.ReplyModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.StringUtil;

public class MainReplyVideoTask extends AiaiBaseTask {
    private BaseActivity activity;
    /**
     * agree and roomNum are kept from request because doSuccess needs both after the reply
     * arrives.
     */
    private boolean agree;
    private long consumedUserId, serveUserId;
    private int roomNum;

    public MainReplyVideoTask(BaseActivity activity) {
        this.activity = activity;
    }

    public void request(long consumedUserId, String consumedHxNick, long serveUserId, boolean agree, int roomNum) {
        this.consumedUserId = consumedUserId;
        this.serveUserId = serveUserId;
        this.roomNum = roomNum;
        this.agree = agree;
        putParam(BaseService.commonParam());
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        putParam("agree", "" + agree);
        putParam("roomNum", "" + roomNum);
        putParam("consumedHxNick", "" + consumedHxNick);
        putParam("serveHxNick", "" + F.user.getHxNick());
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.REPLY_VIDEO;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        // A successful decline needs no further step, so only an agreed reply is handled.
        if (agree) {
            if (result.getResult() != null) {
                ReplyModel model = JsonUtil.Json2T(result.getResult().toString(), ReplyModel.class);
                // The record key is copied only together with a non-blank channel key; otherwise
                // both shared keys keep their earlier values.
                if (model != null && StringUtil.isNotBlank(model.getChannelKey())) {
                    F.Agora_VendorKey = model.getChannelKey();
                    F.Agora_RecordingKey = model.getRecordKey();
                }
            }
            // The room is entered even when the result carries no keys, using whatever keys F
            // already holds.
            AiAiApplication.getInstance().createAndEnterRoom(activity, roomNum);
            activity.finish();
        }

    }

    @Override
    public void doFail(ViewResult result, String msg) {
        activity.showCustomToast(msg);
        // A failed reply also closes the screen, so the user is not left on the incoming-call
        // screen.
        activity.finish();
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

/*
 * Sends a gift during a video call and, on success, updates the user's coin balance and posts a
 * gift line into the call's chat. request() adds the recipient, gift, count, both call user ids
 * and both nicks as params, shows a progress dialog and sends to VIDEO_SEND_GIFT. doSuccess shows
 * a toast, runs the balance update as an AsyncJob background action, and builds the chat message
 * in its finish action. doAfter dismisses the dialog.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.model.GiftModel;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.AsyncJob;
import com.quaratec.peiliao.util.JsonUtil;
import com.tencent.TIMMessage;

public class AVGiftSendTask extends AiaiBaseTask {
    private AvActivity activity;
    /**
     * The finish callback reads these fields when it runs, so a later request() on the same
     * instance changes the recipient, gift and count it reports.
     */
    UserModel user;
    GiftModel gift;
    int count;

    public AVGiftSendTask(AvActivity activity) {
        this.activity = activity;
    }

    /**
     * user, item and count are kept in fields for the message shown after success.
     */
    public void request(UserModel user, GiftModel item, int count, long consumedUserId, long serveUserId) {
        this.user = user;
        this.gift = item;
        this.count = count;
        putParam(BaseService.commonParam());
        putParam("tuserId", "" + user.getUserId());
        putParam("gid", "" + item.getGid());
        putParam("count", "" + count);
        putParam("consumedUserId", "" + consumedUserId);
        putParam("serveUserId", "" + serveUserId);
        putParam("fromHxNick", "" + F.user.getHxNick());
        putParam("toHxNick", "" + user.getHxNick());
        activity.showProgressDialog(activity);
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.VIDEO_SEND_GIFT;
    }

    @Override
    public void doSuccess(final ViewResult result) throws Exception {
        activity.showCustomToast("送礼成功");
        // With a null result only the toast appears; the coin balance and the chat are untouched.
        if (result != null && result.getResult() != null) {
            new AsyncJob.AsyncJobBuilder<Boolean>()
                    .doInBackground(new AsyncJob.AsyncAction<Boolean>() {
                        @Override
                        public Boolean doAsync() {
                            // The server result is taken as the new coin balance, as a decimal
                            // long, and saved through UserDao so the stored user matches F.user.
                            F.user.setAiCoin(Long.parseLong(result.getResult().toString()));
                            UserDao.getInstance(activity).saveOrUpdateUser(F.user);
                            return true;
                        }
                    })
                    .doWhenFinished(new AsyncJob.AsyncResultAction<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            // The balance update does not depend on this check; only the chat line
                            // is skipped when there is no interaction view.
                            if (activity.interactionView != null) {
                                //插入一条到ui

                                ChatDo chatDo = new ChatDo();
                                ChatSo chatSo = new ChatSo();

                                chatSo.setChatUser(F.user);
                                chatSo.setToUser(user);
                                chatSo.setContentType((byte) ChatEnum.TEXT.getType());

                                SystemMsgModel systemModel = new SystemMsgModel();
                                systemModel.setSocketType(SocketEnum.VIDEO_GIFT.getType());

                                // Example: nick "Lily", count 2, msgName "X" and name "Y" give
                                // "向Lily送了2个X[Y]".
                                systemModel.setMessage("向" + user.getNick() + "送了" + count + "个" + gift.getMsgName()+"["+gift.getName()+"]");

                                // The nesting matches the chat send: SystemMsgModel JSON goes
                                // inside ChatSo, ChatSo JSON inside ChatDo, and the ChatDo JSON is
                                // turned into a TIMMessage.
                                chatSo.setContent(JsonUtil.Object2Json(systemModel));
                                chatDo.setBody(JsonUtil.Object2Json(chatSo));
                                String json = JsonUtil.Object2Json(chatDo);

                                TIMMessage message = IMHelper.getInstance().getMessage(json);
                                activity.interactionView.addMessage(message, true);
                            }
                        }
                    })
                    .create()
                    .start();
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

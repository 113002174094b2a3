/*
 * Sends a text message during a video call through AV_CHAT and, on success, shows the same text
 * locally in the call's interaction view. request() keeps the recipient and the text in fields
 * because doSuccess receives only the server result and needs them to rebuild the message.
 */
package com.quaratec.peiliao.net.task;

import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.IMHelper;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.service.BaseService;
import com.quaratec.peiliao.service.ViewResult;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.JsonUtil;
import com.tencent.TIMMessage;

public class AVChatTask extends AiaiBaseTask  {
    private AvActivity activity;
    private String content;
    private UserModel userModel;
    public AVChatTask(AvActivity activity ){
        this.activity = activity;
    }
    /**
     *
     * @param userModel 接收消息的用户
     * @param content 发送内容
     */
    public void request (UserModel userModel, final String content){
        this.content = content;
        this.userModel = userModel;
        putParam(BaseService.commonParam());
        // Each value is concatenated with an empty string, so a null nick is sent as the text
        // "null".
        putParam("tuserId", "" + userModel.getUserId());
        putParam("fromHxNick", "" + F.user.getHxNick());
        putParam("toHxNick", "" + userModel.getHxNick());
        putParam("message", "" + content);
        this.request(false);
    }
    @Override
    public String getUrl() {
        return BaseService.AV_CHAT;
    }

    @Override
    public void doSuccess(ViewResult result) throws Exception {
        //插入一条到ui

        ChatDo chatDo = new ChatDo();
        // The message is nested three times. The text goes into a SystemMsgModel tagged
        // VIDEO_CHAT, whose JSON becomes the ChatSo content. The ChatSo JSON becomes the ChatDo
        // body, and IMHelper turns the ChatDo JSON into a TIMMessage.
        ChatSo chatSo = new ChatSo();

        chatSo.setChatUser(F.user);
        chatSo.setToUser(userModel);
        chatSo.setContentType((byte) ChatEnum.TEXT.getType());

        SystemMsgModel systemModel = new SystemMsgModel();
        systemModel.setSocketType(SocketEnum.VIDEO_CHAT.getType());
        systemModel.setMessage(content);

        chatSo.setContent(JsonUtil.Object2Json(systemModel));
        chatDo.setBody(JsonUtil.Object2Json(chatSo));
        String json = JsonUtil.Object2Json(chatDo);

        TIMMessage message = IMHelper.getInstance().getMessage(json);
        // Without an interaction view the server send still succeeds, but nothing is shown
        // locally.
        if(activity.interactionView!=null ){
            activity.interactionView.addMessage(message,true);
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

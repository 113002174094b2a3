/*
 * Acts as the app's single Tencent IM message listener and distributes each new batch to the rest
 * of the app. Ordinary one-to-one and group messages trigger a broadcast and are handed to
 * java.util.Observable observers. One-to-one custom text elements that report a review result also
 * update the cached user's auth state. Messages from the peer "admin" are decoded into
 * SystemMsgModel control messages that drive the video-call handshake, in-call chat and gifts, and
 * the morra game, through broadcasts, shared fields in F and the ROOM_ID value in PropertiesUtil.
 * System messages produce a broadcast only when the user is kicked from a group.
 */
package com.quaratec.peiliao.IM.listener;

import android.content.Intent;

import com.quaratec.peiliao.AiAiApplication;
import com.quaratec.peiliao.F;
import com.quaratec.peiliao.IM.PushUtil;
import com.quaratec.peiliao.dao.UserDao;
import com.quaratec.peiliao.enums.AuthStateEnum;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.model.SystemMsgModel;
import com.quaratec.peiliao.model.chat.ChatDo;
import com.quaratec.peiliao.model.chat.ChatSo;
import com.quaratec.peiliao.model.chat.ChatText;
import com.quaratec.peiliao.model.user.UserModel;
import com.quaratec.peiliao.net.task.ActionRecordTask;
import com.quaratec.peiliao.ui.activity.BaseActivity;
import com.quaratec.peiliao.ui.av.AvActivity;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.quaratec.peiliao.util.LogUtil;
import com.quaratec.peiliao.util.PropertiesUtil;
import com.quaratec.peiliao.util.StringUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Observers are called synchronously, in registration order, on whichever thread the SDK uses to
 * deliver onNewMessages, because that is how java.util.Observable.notifyObservers works.
 */
public class MCTIMMessageListener extends Observable implements TIMMessageListener {

    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand out a reference
     * before the constructor has finished.
     */
    private static volatile MCTIMMessageListener instance;

    private MCTIMMessageListener() {
        // Registration happens here, so no messages reach this class until getInstance has run at
        // least once.
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MCTIMMessageListener getInstance() {

        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null)
                    instance = new MCTIMMessageListener();
            }
        }

        return instance;

    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {

        for (TIMMessage msg : list) {

            // Only C2C, Group and System conversations are handled; messages from any other
            // conversation type pass through without any effect.
            switch (msg.getConversation().getType()) {

                case C2C://接收到单聊消息后的处理
                    // Messages from "admin" carry control commands. They are marked read and
                    // decoded separately, and unlike normal chat they are never passed to
                    // observers or announced with the NEW_MESSAGE broadcast.
                    if(msg.getConversation().getPeer().equals("admin")){
                        msg.getConversation().setReadMessage();
                        handleAdminMsg(msg);
                    }else{
                        PushUtil.getInstance().pushNotify(msg);
                        Intent intent = new Intent("com.quaratec.peiliao.NEW_MESSAGE");
                        AiAiApplication.getInstance().sendBroadcast(intent);
                        // Observable.notifyObservers does nothing unless setChanged has been
                        // called first, so the two calls must stay in this order.
                        setChanged();
                        notifyObservers(msg);
                        // Observers have already been notified, so this element scan only looks
                        // for review-result texts. It does not change what the observers received.
                        for (int i = 0; i < msg.getElementCount(); i++) {//消息自定义类型处理
                            TIMElem elem = msg.getElement(i);
                            //获取当前元素的类型
                            TIMElemType elemType = elem.getType();
                            switch (elemType) {
                                case Custom:
                                    TIMCustomElem customElem = (TIMCustomElem) elem;
                                    String data = AiAiUtil.getMessageContent(customElem);
                                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                    ChatSo chatSo = null;
                                    // 自定义消息无法解析时跳过该元素, 继续处理后续元素和消息
                                    if(chat != null && chat.getBody() != null){
                                        chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                                    }else{
                                        // This continue targets the element loop, so an
                                        // unparseable custom element is skipped and the next
                                        // element is examined.
                                        continue;
                                    }
                                    if(chat == null || chatSo == null) continue;
                                    ChatEnum type = ChatEnum.getType(chatSo.getContentType());
                                    // A content type that ChatEnum does not recognise leaves the
                                    // element switch and moves on to the next element.
                                    if(type == null) break;
                                    switch(type){
                                        case TEXT:
                                            // The same body is parsed a second time, now as
                                            // ChatText, to read the message text.
                                            ChatText txt = JsonUtil.Json2T(chat.getBody().toString(), ChatText.class);
                                            if(txt == null) break;
                                            // The approval phrase sets the auth state to AUTH,
                                            // persists it and asks the main screen to switch. The
                                            // following break skips the rejection check, so
                                            // approval wins when both phrases appear. Nothing
                                            // changes if F.user is null.
                                            if(txt.getContent().contains("恭喜你通过了审核") && null != F.user){
                                                F.user.setAuth(AuthStateEnum.AUTH.getType());
                                                UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                Intent intentAuth = new Intent("com.quaratec.peiliao.CHANGE_MAIN");
                                                AiAiApplication.getInstance().sendBroadcast(intentAuth);
                                                break;
                                            }
                                            // The rejection phrase sets NOT_AUTH and persists it.
                                            // Its broadcast uses a different action, which only
                                            // refreshes the auth button.
                                            if(txt.getContent().contains("未通过审核") && null != F.user){
                                                F.user.setAuth(AuthStateEnum.NOT_AUTH.getType());
                                                UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                Intent refreshAuth = new Intent("com.quaratec.peiliao.CHANGE_MAIN_AUTH_BTN");
                                                AiAiApplication.getInstance().sendBroadcast(refreshAuth);//刷新认证按钮
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                    break;

                // Group messages are broadcast and passed to observers as a whole, without looking
                // at their elements.
                case Group:
                    Intent intent = new Intent("com.quaratec.peiliao.RECEIVE_GROUP_MESSAGE");
                    AiAiApplication.getInstance().sendBroadcast(intent);
                    setChanged();
                    notifyObservers(msg);

                    break;

                // Only group-system elements of the kick-off subtype have an effect; other system
                // elements are only logged by the line above.
                case System:
                    LogUtil.d("系统消息");
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        //获取当前元素的类型
                        TIMElemType elemType = elem.getType();
                        switch (elemType) {
                            case GroupSystem:
                                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem)elem;
                                switch (groupSystemElem.getSubtype()){
                                    case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                                        if (!StringUtil.isBlank(groupSystemElem.getGroupId())) {
                                            // This reuses the intent variable declared in the
                                            // Group case, because all cases share the switch's
                                            // scope. A group id that is not numeric makes
                                            // Long.parseLong throw, and the rest of the batch is
                                            // then not processed.
                                            intent = new Intent("com.quaratec.peiliao.RECEIVE_GROUP_MESSAGE_KICK").putExtra("groupId", Long.parseLong(groupSystemElem.getGroupId()));
                                            AiAiApplication.getInstance().sendBroadcast(intent);
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                    break;

            }

        }
        // The return value is false for every batch, whatever was handled.
        return false;
    }

    /**
     * Each custom element is parsed as ChatDo, then its body as ChatSo, then ChatSo's content as
     * SystemMsgModel; the socket type then selects the action. Inside the final switch, break
     * moves on to the next element, while return abandons the whole message, including any
     * elements after it.
     */
    private void handleAdminMsg(TIMMessage msg){
        for (int i = 0; i < msg.getElementCount(); i++) {//消息自定义类型处理
            TIMElem elem = msg.getElement(i);
            //获取当前元素的类型
            TIMElemType elemType = elem.getType();
            if(elemType == TIMElemType.Custom){
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String data = AiAiUtil.getMessageContent(customElem);
                // Blank payloads are skipped before JSON parsing is attempted.
                if(StringUtil.isBlank(data)) continue;
                ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                ChatSo chatSo = null;
                if(chat != null && chat.getBody() != null){
                    chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                }else{
                    continue;
                }
                // Unlike the continue above, this break ends the element loop, so any later
                // elements in this message are ignored.
                if(chatSo == null || chatSo.getContent() == null){
                    break;
                }

                SystemMsgModel systemMsgModel = JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
                if(systemMsgModel == null) break;
                byte socketType = systemMsgModel.getSocketType();
                int roomId = systemMsgModel.getRoomNum();
                SocketEnum socketEnum = SocketEnum.getType(socketType);
                if(socketEnum == null) break;

                switch (socketEnum){
                    case VIDEO_END:
                        // ROOM_ID defaults to 0 when no call is stored. With a stored room of
                        // 1234, VIDEO_END for 1234 broadcasts QUIT_VIDEO, while VIDEO_END for 5678
                        // returns without touching the remaining elements.
                        if(roomId == PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID,0)){
                            Intent speechEndIntent = new Intent("com.quaratec.peiliao.QUIT_VIDEO");
                            speechEndIntent.putExtra("User", F.user_serve);
                            speechEndIntent.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(speechEndIntent);
                            break;
                        }
                        return;
                    case REPLY:
                        // REPLY means the invited side accepted. The remote user is cached as JSON
                        // under its IM id and becomes user_serve, and the local user becomes
                        // user_consumed.
                        if(systemMsgModel.getUser() == null) return;
                        PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId()+"", JsonUtil.Object2Json(systemMsgModel.getUser()));
                        F.user_serve = systemMsgModel.getUser();
                        F.user_consumed = F.user;
                        F.attenMap.put(F.user_serve.getUserId(), systemMsgModel.isFollow());
                        // The call keys are replaced only when a non-blank channel key arrives;
                        // otherwise the keys from an earlier call stay in place.
                        if(StringUtil.isNotBlank(systemMsgModel.getChannelKey())){
                            F.Agora_VendorKey = systemMsgModel.getChannelKey();
                            F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                            LogUtil.d(F.Agora_VendorKey);
                        }
                        Intent pickInVideoIntent = new Intent("com.quaratec.peiliao.RECEIVER_AGREE_VIDEO");
                        pickInVideoIntent.putExtra("User", F.user_serve);
                        pickInVideoIntent.putExtra("RoomNum", roomId);
                        AiAiApplication.getInstance().sendBroadcast(pickInVideoIntent);
                        break;
                    case REPLY_CANCEL:
                        // This action record is sent before the room check, so it is sent even
                        // when the refusal is for a different room. Both ids come from F.user,
                        // which is dereferenced unconditionally.
                        new ActionRecordTask().request(F.user.getUserId(), F.user.getUserId(),  1);
                        if(roomId == PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID,0)){
                            if(StringUtil.isNotBlank(systemMsgModel.getChannelKey())){
                                F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                            }
                            Intent refuseVideoIntent = new Intent("com.quaratec.peiliao.RECEIVER_REFUSE_VIDEO");
                            refuseVideoIntent.putExtra("User", F.user);
                            refuseVideoIntent.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(refuseVideoIntent);
                            break;
                        }
                        return;
                    case VIDEO:
                        // VIDEO is an incoming invite, so the roles are the reverse of REPLY: the
                        // remote user becomes user_consumed and the local user becomes user_serve.
                        if(systemMsgModel.getUser() == null) return;
                        PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId(), JsonUtil.Object2Json(systemMsgModel.getUser()));
                        F.user_consumed = systemMsgModel.getUser();
                        F.user_serve = F.user;
                        F.attenMap.put(F.user_consumed.getUserId(), systemMsgModel.isFollow());
                        Intent inVideoIntent = new Intent("com.quaratec.peiliao.SENDER_VIDEO_INVITE");
                        inVideoIntent.putExtra("User", F.user_consumed);
                        inVideoIntent.putExtra("RoomNum", roomId);
                        // The room is stored before the broadcast, so later VIDEO_END,
                        // REPLY_CANCEL and VIDEO_CANCEL messages for this room match the stored
                        // ROOM_ID.
                        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomId);
                        AiAiApplication.getInstance().sendBroadcast(inVideoIntent);
                        new ActionRecordTask().request(F.user_consumed.getUserId(),F.user_serve.getUserId(),2);
                        break;
                    case VIDEO_CANCEL:
                        // Because a null user returns at this line, the cancel user is never null
                        // below.
                        if(systemMsgModel.getUser() == null) return;
                        UserModel cancelUser = systemMsgModel.getUser();
                        int localRoom = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID,0);
                        if(cancelUser != null){
                            new ActionRecordTask().request(cancelUser.getUserId(),F.user.getUserId(),3);
                        }
                        // The cancel is ignored only if a consumer is known, the ids differ and
                        // the rooms differ. For example, with consumer 7, sender 9, stored room
                        // 100 and message room 200 it is ignored, but message room 100 still
                        // cancels.
                        if(F.user_consumed != null && cancelUser != null && F.user_consumed.getUserId() != cancelUser.getUserId() && localRoom != roomId) return;
                        // Clearing ROOM_ID to 0 means later room-matched messages for the old call
                        // no longer match.
                        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                        Intent busyIntent = new Intent("com.quaratec.peiliao.SENDER_REFUSE_VIDEO");
                        busyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AiAiApplication.getInstance().sendBroadcast(busyIntent);
                        break;
                    case VIDEO_OVERTIME:
                        // A timeout clears the room and sends the same SENDER_REFUSE_VIDEO
                        // broadcast as a cancel, without any room or user check; only the action
                        // record code (4) differs.
                        if(systemMsgModel.getUser() == null) return;
                        UserModel overtimeUser = systemMsgModel.getUser();
                        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                        Intent cancelSpeechIntent = new Intent("com.quaratec.peiliao.SENDER_REFUSE_VIDEO");
                        cancelSpeechIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AiAiApplication.getInstance().sendBroadcast(cancelSpeechIntent);
                        if(overtimeUser != null){
                            new ActionRecordTask().request(overtimeUser.getUserId(),F.user.getUserId(),4);
                        }
                        break;
                    case VIDEO_CHAT:
                        // In-call chat and gifts are passed as the raw TIMMessage to the open
                        // AvActivity. They are dropped when that activity does not exist or is
                        // finishing.
                        if(BaseActivity.getActivity(AvActivity.class) == null
                                || BaseActivity.getActivity(AvActivity.class).isFinishing()){
                            break;
                        }else{
                            BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                        }
                        break;
                    case VIDEO_GIFT:
                        if(BaseActivity.getActivity(AvActivity.class) == null
                                || BaseActivity.getActivity(AvActivity.class).isFinishing()){
                            break;
                        }else{
                            BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                        }
                        break;
                    case CREATE_MORRA:
                        Intent createMorraIntent = new Intent("com.quaratec.peiliao.CREATE_MORRA");//开始猜拳
                        createMorraIntent.putExtra("mid", systemMsgModel.getMid());
                        AiAiApplication.getInstance().sendBroadcast(createMorraIntent);
                        break;
                    case MORRA_RESULT:
                        Intent morraResultIntent = new Intent("com.quaratec.peiliao.MORRA_RESULT");//猜拳结果
                        morraResultIntent.putExtra("Message", systemMsgModel);
                        morraResultIntent.putExtra("mid", systemMsgModel.getMid());
                        AiAiApplication.getInstance().sendBroadcast(morraResultIntent);
                        break;
                    case FINISH_GAME:
                        Intent finishGameIntent = new Intent("com.quaratec.peiliao.FINISH_GAME");
                        AiAiApplication.getInstance().sendBroadcast(finishGameIntent);
                        break;
                    case NEED_EVALUATE:
                        Intent needEvaluateIntent = new Intent("com.quaratec.peiliao.NEED_EVALUATE");
                        needEvaluateIntent.putExtra("Message", systemMsgModel);
                        AiAiApplication.getInstance().sendBroadcast(needEvaluateIntent);
                        break;
                    case NEED_UPDATE_USER_INFO:
                        Intent needUpdateUserInfo = new Intent("com.quaratec.peiliao.NEED_UPDATE_USER_INFO");
                        AiAiApplication.getInstance().sendBroadcast(needUpdateUserInfo);
                        break;
                    // Reached only for SocketEnum constants without a case here; codes unknown to
                    // SocketEnum already stopped at the null check above.
                    default:
                        LogUtil.d("未知类型Socket");
                        break;
                }
            }
        }
    }

    /**
     * Lets callers push a single message to the same observers outside the SDK callback, again
     * calling setChanged first so the notification is delivered.
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /**
     * Only the cached reference is dropped; removeMessageListener is not called here. The next
     * getInstance creates a new listener and registers that one with TIMManager too.
     */
    public void clear() {
        instance = null;
    }


}

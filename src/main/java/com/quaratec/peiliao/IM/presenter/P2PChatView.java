/*
 * Declares what the one-to-one chat presenter pushes to its screen: decoded chats and send
 * failures.
 */
package com.quaratec.peiliao.IM.presenter;

import com.quaratec.peiliao.IM.group.GroupChatDo;
import com.tencent.TIMMessage;

/**
 * v 负责View 初始化，传递其他层面的消息，只是负责视觉上的事情
 */
public interface P2PChatView extends MvpView {

    void showMessage(GroupChatDo chat);

    void onSendMessageFail(int code, String desc, TIMMessage message);

}

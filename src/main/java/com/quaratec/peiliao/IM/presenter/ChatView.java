/*
 * Declares the callbacks a chat screen receives: clearing or showing messages, showing a draft,
 * and the outcome of each send attempt.
 */
package com.quaratec.peiliao.IM.presenter;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView extends MvpView {

    void clearAllMessage();
    void showMessage(List<TIMMessage> messages);
    void showMessage(TIMMessage message);
    void showDraft(TIMMessageDraft draft);

    void onSendMessageSuccess(TIMMessage message);
    void onSendMessageFail(int code, String desc, TIMMessage message);

}

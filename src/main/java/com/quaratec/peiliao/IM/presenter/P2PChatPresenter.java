/*
 * Links one conversation, looked up by peer and type, to a P2PChatView. After start registers it
 * with the MCTIMMessageListener singleton, each notification passes through update. update keeps
 * only messages of this conversation, decodes their custom elements into GroupChatDo objects,
 * shows each one and marks the conversation read. sendMessage pushes the outgoing message through
 * the same listener straight away, so it appears before the server answers. stop must be called to
 * unregister, because the singleton otherwise keeps a reference to this presenter and its view.
 */
package com.quaratec.peiliao.IM.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.quaratec.peiliao.IM.group.GroupChatDo;
import com.quaratec.peiliao.IM.listener.MCTIMMessageListener;
import com.quaratec.peiliao.util.AiAiUtil;
import com.quaratec.peiliao.util.JsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter 只负责业务逻辑处理，如果需要数据的增删改查，这由业务层处理，PresenterView 逻辑层接口只负责页面刷新或提示跳转
 */

public class P2PChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";
    /**
     * Receives the decoded chats and the send failures; it is called from SDK callbacks and from
     * the main-thread subscriber in update.
     */
    private P2PChatView view;

    private TIMConversation conversation;
    /**
     * Set while a history request is outstanding, so getMessage ignores further calls until the
     * SDK reports success or error.
     */
    private boolean isGettingMessage = false;
    private final int LAST_MESSAGE_NUM = 20;//每次刷新读取最新消息的消息数量


    public P2PChatPresenter(P2PChatView view, String peer, TIMConversationType type) {
        this.view = view;
        // The conversation stays the same for the presenter's lifetime, and update compares each
        // incoming message against its peer and type.
        conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    public void start() {
        MCTIMMessageListener.getInstance().addObserver(this);
    }

    public void stop() {
        MCTIMMessageListener.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // A confirmed send notifies observers with null rather than the message; the
                // filter in update lets null through.
                MCTIMMessageListener.getInstance().onNewMessage(null);
            }
        });
        // Runs right after the send is queued and before either callback, so observers such as
        // update show the outgoing message immediately.
        MCTIMMessageListener.getInstance().onNewMessage(message);
    }

    //会话消息被观察者监听到，前提注册了
    @Override
    public void update(Observable observable, Object data) {
        // Notifications from any other Observable are ignored.
        if (observable instanceof MCTIMMessageListener) {
            TIMMessage msg = (TIMMessage) data;
            // Because && binds tighter than ||, a message passes when it is null, or when both its
            // peer and its conversation type equal this conversation's.
            if (msg == null ||
                    (msg.getConversation().getPeer().equals(conversation.getPeer())) &&
                            msg.getConversation().getType() == conversation.getType()) {
                // observeOn comes before flatMap, so the element decoding runs on the Android main
                // thread as well as the subscriber; only the emission of msg is subscribed on the
                // io scheduler.
                rx.Observable.just(msg)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<TIMMessage, rx.Observable<GroupChatDo>>() {
                            @Override
                            public rx.Observable<GroupChatDo> call(TIMMessage message) {
                                // There is one slot per element; slots for non-custom elements
                                // stay null, and the subscriber skips them.
                                GroupChatDo[] chats = new GroupChatDo[(int) message.getElementCount()];
                                for (int i = 0; i < chats.length; i++) {
                                    //获取消息中的第i个元素，每条消息可以有多个元素组成
                                    TIMElem elem = message.getElement(i);
                                    if (elem == null) {
                                        return null;
                                    }

                                    switch (elem.getType()) {
                                        case Custom:
                                            TIMCustomElem customElem = (TIMCustomElem) elem;
                                            // Each custom element carries JSON that is parsed into
                                            // a GroupChatDo. When parsing yields null the slot
                                            // stays null; otherwise sender flag, status and
                                            // timestamp are copied from the enclosing message.
                                            String data = AiAiUtil.getMessageContent(customElem);
                                            GroupChatDo chat = JsonUtil.Json2T(data, GroupChatDo.class);
                                            if (chat != null) {
                                                chat.setSelf(message.isSelf());
                                                chat.setStatus(message.status());
                                                chat.setTimestamp(message.timestamp());
                                            }
                                            chats[i] = chat;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // Emits the slots in element order, so a message with three
                                // elements produces three onNext calls, one per slot, including
                                // the null ones.
                                return rx.Observable.from(chats);
                            }
                        })
                        .subscribe(new Subscriber<GroupChatDo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(GroupChatDo chat) {
                                if (chat != null) {
                                    view.showMessage(chat);
                                    // Marks the whole conversation read after each displayed chat,
                                    // so a message with two decoded elements calls setReadMessage
                                    // twice.
                                    readMessages();
                                }
                            }
                        });
            }
        }
    }

    public void getMessage(@Nullable TIMMessage message) {
        // Only one history request runs at a time; a call made while one is pending is dropped,
        // not queued.
        if (!isGettingMessage) {
            isGettingMessage = true;
            // Asks the SDK for up to LAST_MESSAGE_NUM messages anchored at message, which may be
            // null.
            conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    isGettingMessage = false;
                    Log.e(TAG, "get message error" + desc);
                }

                @Override
                public void onSuccess(final List<TIMMessage> timMessages) {
                    // Both callbacks clear the flag; if neither one arrives, every later call to
                    // getMessage is ignored.
                    isGettingMessage = false;
                }
            });
        }
    }

    public void readMessages() {
        conversation.setReadMessage();
    }
}

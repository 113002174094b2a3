/*
 * Connects one IM conversation to a ChatView. The constructor looks up the conversation for peer
 * and type, and start and stop add and remove this presenter as an observer of the
 * MCTIMMessageListener singleton. update filters notifications down to this conversation before
 * showing them. sendMessage hands the message to the listener at once, and hands it null again
 * after a successful send. Every view call is posted to the main looper.
 */
package com.quaratec.peiliao.IM.presenter;

import android.os.Handler;
import android.os.Looper;

import com.quaratec.peiliao.IM.listener.MCTIMMessageListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.Observable;
import java.util.Observer;

/**
 * 单聊的 Presenter：监听新消息并交给 ChatView 显示，发送消息并回调发送结果
 */
public class ChatPresenter implements Observer {

    private ChatView view;
    private TIMConversation conversation;
    /**
     * Main-looper handler, so each ChatView call runs on the UI thread whatever thread the SDK
     * callback or observer notification arrived on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ChatPresenter(ChatView view, String peer, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    /**
     * 与 stop 成对调用，否则监听者单例一直持有该页面
     */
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
            public void onError(final int code, final String desc) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onSendMessageFail(code, desc, message);
                    }
                });
            }

            @Override
            public void onSuccess(final TIMMessage timMessage) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onSendMessageSuccess(timMessage);
                    }
                });
                // 发送成功后通知刷新
                MCTIMMessageListener.getInstance().onNewMessage(null);
            }
        });
        // 先显示在列表里
        MCTIMMessageListener.getInstance().onNewMessage(message);
    }

    //会话消息被观察者监听到
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MCTIMMessageListener) {
            // The cast expects the listener to deliver only TIMMessage or null. A message passes
            // only when both its peer and its conversation type equal this conversation's.
            final TIMMessage msg = (TIMMessage) data;
            // null 只刷新列表；其它会话的消息忽略
            if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer())
                    && msg.getConversation().getType() == conversation.getType())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.showMessage(msg);
                        if (msg != null) {
                            // Only real messages mark the conversation read; the null refresh does
                            // not.
                            readMessages();
                        }
                    }
                });
            }
        }
    }

    public void readMessages() {
        conversation.setReadMessage();
    }
}

/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMConversation (the SDK is not served). The
 * conversation with one peer: its local history (kept in memory for the logged-in user), unread count and
 * read mark; sendMessage hands the message to TIMManager, which delivers it through the IM relay.
 * History callbacks arrive on the main thread, newest message first.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    /** Oldest first. */
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Marks every message of the conversation read. */
    public void setReadMessage() {
        synchronized (messages) {
            for (TIMMessage m : messages) {
                m.markRead();
            }
        }
    }

    public long getUnreadMessageNum() {
        long n = 0;
        synchronized (messages) {
            for (TIMMessage m : messages) {
                if (!m.isRead()) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The newest count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        synchronized (messages) {
            return olderThan(null, (int) Math.min(count, Integer.MAX_VALUE));
        }
    }

    /** Up to count messages older than last (null: from the newest), newest first. */
    public void getLocalMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result;
        synchronized (messages) {
            result = olderThan(last, count);
        }
        TIMManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** As getLocalMessage: the relay keeps no history of its own, so the local history is the whole one. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        getLocalMessage(count, last, callback);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, msg, callback);
    }

    void add(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
    }

    boolean isEmpty() {
        synchronized (messages) {
            return messages.isEmpty();
        }
    }

    long lastTime() {
        synchronized (messages) {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).timestamp();
        }
    }

    private List<TIMMessage> olderThan(TIMMessage last, int count) {
        int end = messages.size();
        if (last != null) {
            int i = messages.indexOf(last);
            if (i >= 0) {
                end = i;
            }
        }
        int start = Math.max(0, end - Math.max(0, count));
        List<TIMMessage> out = new ArrayList<>(messages.subList(start, end));
        Collections.reverse(out);
        return out;
    }
}

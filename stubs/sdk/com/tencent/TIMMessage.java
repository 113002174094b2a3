/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMMessage (the SDK is not served). A message: its
 * elements, whether this user sent it, its send state, its time, the conversation it belongs to once sent
 * or received, and the offline push settings kept on it.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elems = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private TIMConversation conversation;
    private boolean self = true;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private long timestamp = System.currentTimeMillis() / 1000;
    private boolean read = true;

    /** Returns 0 when the element was added. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public boolean isSelf() {
        return self;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Send or receive time, in seconds. */
    public long timestamp() {
        return timestamp;
    }

    /** The conversation, or null while the message is neither sent nor received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        // Always ReceiveAndNotify in this stub, while the real SDK reports the message's group
        // receive option.
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    TIMMessageOfflinePushSettings offlinePushSettings() {
        return offlinePushSettings;
    }

    List<TIMElem> elems() {
        return elems;
    }

    void attach(TIMConversation conversation, boolean self, long timestampSeconds) {
        this.conversation = conversation;
        this.self = self;
        this.timestamp = timestampSeconds;
        this.read = self;
        if (!self) {
            status = TIMMessageStatus.SendSucc;
        }
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    boolean isRead() {
        return read;
    }

    void markRead() {
        read = true;
    }
}

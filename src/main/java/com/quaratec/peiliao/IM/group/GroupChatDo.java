/*
 * Plain holder for one custom chat message: an untyped body, whether the current user sent it, the
 * IM SDK's TIMMessageStatus, and a timestamp, with only getters and setters.
 */
package com.quaratec.peiliao.IM.group;

import com.tencent.TIMMessageStatus;

/**
 * 管理员/群聊的IM自定义消息
 */
public class GroupChatDo {

    /**
     * Typed as Object, so readers must cast it to whatever the sender stored.
     */
    private Object body;

    /**
     * 是否自己发的
     */
    private boolean self;

    private TIMMessageStatus status;

    private long timestamp;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

/*
 * body is declared Object so it can hold either form of ChatSo, so check its runtime type before
 * casting; timestamp travels alongside it.
 */
package com.quaratec.peiliao.model.chat;

/**
 * IM自定义消息的外层, body为ChatSo(对象或其JSON串)
 */
public class ChatDo {

    private Object body;

    private long timestamp;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}

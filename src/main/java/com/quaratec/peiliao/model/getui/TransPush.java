/*
 * Push envelope: transType 1 means broadcast notice and 2 video invite in AiNotificationTypeEnum,
 * and content is a JSON string the receiver decodes.
 */
package com.quaratec.peiliao.model.getui;

/**
 * 个推透传消息, content为JSON, 类型见AiNotificationTypeEnum
 */
public class TransPush {

    private byte transType;

    private String content;

    public byte getTransType() {
        return transType;
    }

    public void setTransType(byte transType) {
        this.transType = transType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

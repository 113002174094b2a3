/*
 * Holds just the text of a text message in a single content field.
 */
package com.quaratec.peiliao.model.chat;

/**
 * 文字消息
 */
public class ChatText {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Message content placed in ChatDo's body: sender and recipient users, a one-byte contentType and
 * a content string whose format depends on that type.
 */
package com.quaratec.peiliao.model.chat;

import com.quaratec.peiliao.model.user.UserModel;

/**
 * 聊天内容, content按contentType解析(见ChatEnum)
 */
public class ChatSo {

    /**
     * 发送方
     */
    private UserModel chatUser;

    /**
     * 接收方
     */
    private UserModel toUser;

    private byte contentType;

    private String content;

    public UserModel getChatUser() {
        return chatUser;
    }

    public void setChatUser(UserModel chatUser) {
        this.chatUser = chatUser;
    }

    public UserModel getToUser() {
        return toUser;
    }

    public void setToUser(UserModel toUser) {
        this.toUser = toUser;
    }

    public byte getContentType() {
        return contentType;
    }

    public void setContentType(byte contentType) {
        this.contentType = contentType;
    }

    /**
     * Returned exactly as stored; no decoding happens here, so readers parse it after checking
     * contentType.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

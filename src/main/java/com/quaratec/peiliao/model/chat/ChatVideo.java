/*
 * Serializable video message carrying the media address and the cover image address.
 */
package com.quaratec.peiliao.model.chat;

import java.io.Serializable;

/**
 * 视频消息
 */
public class ChatVideo implements Serializable {

    /**
     * Fixed serialVersionUID; a different value on the reading side makes deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    private String mediaUrl;

    /**
     * 封面
     */
    private String imageUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

/*
 * Pairs a UserModel with extra data about that user as seen by the current user. UserInfoTask
 * parses the server result into it and hands it to the profile pages; user and ext are null until
 * set.
 */
package com.quaratec.peiliao.model.user;

import java.io.Serializable;

/**
 * 用户资料: 用户和与当前用户相关的附加信息
 */
public class UserWrap implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserModel user;

    private UserExt ext;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserExt getExt() {
        return ext;
    }

    public void setExt(UserExt ext) {
        this.ext = ext;
    }

    /**
     * 附加信息
     */
    public static class UserExt implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * 当前用户是否已关注
         */
        private boolean follow;

        /**
         * 展示视频
         */
        private String mediaUrl;

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        /**
         * One URL as text, unlike UserModel.mediaUrls, which is a list.
         */
        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }
    }
}

/*
 * Base record for the goddess lists, extended by AttGirlFriendModel: a long user id, nickname, sex
 * code, birth time, height, measurements, the hxNick and hxPwd strings, and an int auth code. It
 * only stores values; no field is checked or converted here.
 */
package com.quaratec.peiliao.model.main;

/**
 * 女神列表的基础数据
 */
public class GirlFriendModel {

    private long userId;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 性别 1男 2女
     */
    private int sex;

    /**
     * 生日(毫秒)
     */
    private long birth;

    /**
     * 身高cm
     */
    private int height;

    /**
     * 三围
     */
    private String hips;

    private String hxNick;

    private String hxPwd;

    /**
     * 认证状态, 见AuthStateEnum
     */
    private int auth;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 1 is male and 2 female; the field holds 0, which is neither, until set.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * A long count of milliseconds, 0 until set.
     */
    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHips() {
        return hips;
    }

    public void setHips(String hips) {
        this.hips = hips;
    }

    public String getHxNick() {
        return hxNick;
    }

    public void setHxNick(String hxNick) {
        this.hxNick = hxNick;
    }

    public String getHxPwd() {
        return hxPwd;
    }

    public void setHxPwd(String hxPwd) {
        this.hxPwd = hxPwd;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}

/*
 * Broadcast notice payload: message text and a display time in milliseconds, e.g. 3000 means three
 * seconds on screen.
 */
package com.quaratec.peiliao.model.getui;

/**
 * 全体通知
 */
public class NotificationMsgModel {

    private String msg;

    /**
     * 显示时长(毫秒)
     */
    private long displayTime;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(long displayTime) {
        this.displayTime = displayTime;
    }
}

/*
 * Stand-in for the old Easemob chat SDK's com.easemob.chat.EMMessage (not served): a locally stored
 * message with its time and string attributes.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    /**
     * Nothing ever sets an attribute, so getStringAttribute always returns the default. Real
     * messages carry the attributes their sender set.
     */
    private final Map<String, String> attributes = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    private boolean unread = true;

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    public long getMsgTime() {
        return msgTime;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }
}

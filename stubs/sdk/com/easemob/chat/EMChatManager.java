/*
 * Stand-in for the old Easemob chat SDK's com.easemob.chat.EMChatManager (not served): the local store of
 * conversations by user name. Nothing is sent or received over a network.
 */
package com.easemob.chat;

import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    /**
     * Nothing in this stub fills this map, unlike the SDK, which loads conversations from its
     * local database.
     */
    private final Map<String, EMConversation> conversations = new Hashtable<>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Every conversation that holds at least one message. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new Hashtable<>();
        synchronized (conversations) {
            for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
                if (e.getValue().getLastMessage() != null) {
                    all.put(e.getKey(), e.getValue());
                }
            }
        }
        return all;
    }

    public boolean deleteConversation(String userName) {
        return conversations.remove(userName) != null;
    }
}

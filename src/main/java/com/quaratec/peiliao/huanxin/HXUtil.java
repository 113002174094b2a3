/*
 * Keeps one lazily created shared instance whose logoutHX deletes every conversation the chat
 * manager holds.
 */
package com.quaratec.peiliao.huanxin;

import android.content.Context;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

/**
 * 环信帐号相关操作
 */
public class HXUtil {

	private static HXUtil instance;

	public static synchronized HXUtil getInstance() {
		if (instance == null) {
			instance = new HXUtil();
		}
		return instance;
	}

	/**
	 * 退出环信帐号：本地会话属于退出的帐号，一并清掉
	 */
	public void logoutHX(Context context) {
		EMChatManager manager = EMChatManager.getInstance();
		// Walks a copy of the key set, so deleting conversations does not change the collection
		// being iterated.
		for (String userName : new ArrayList<>(manager.getAllConversations().keySet())) {
			manager.deleteConversation(userName);
		}
	}
}

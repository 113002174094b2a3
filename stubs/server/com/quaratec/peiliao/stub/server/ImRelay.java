// Stand-in for the instant-messaging cloud (the relay behind the Tencent IM SDK stand-in).
package com.quaratec.peiliao.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Message relay: a client logs in with its imId, sends to a peer, and fetches the messages sent to
 * it after a sequence number, in the order they were sent. The server itself sends as "admin".
 */
final class ImRelay {
	static final String ADMIN = "admin";

	private final List<JSONObject> messages = new ArrayList<>();
	private final Set<String> online = new HashSet<>();
	private long seq;

	synchronized void login(String imId) {
		online.add(imId);
	}

	synchronized void logout(String imId) {
		online.remove(imId);
	}

	synchronized boolean isOnline(String imId) {
		return online.contains(imId);
	}

	/**
	 * Queues a message for to; type is "custom" (data = the custom element's JSON) or "text".
	 */
	synchronized long send(String from, String to, String type, String data) {
		JSONObject m = new JSONObject(true);
		m.put("seq", ++seq);
		m.put("from", from);
		m.put("to", to);
		m.put("type", type == null ? "custom" : type);
		m.put("data", data);
		m.put("time", System.currentTimeMillis());
		messages.add(m);
		notifyAll();
		return seq;
	}

	/**
	 * Messages to imId with a sequence number above after, oldest first; waits up to waitMs for
	 * the first one.
	 */
	synchronized JSONArray receive(String imId, long after, long waitMs) throws InterruptedException {
		long end = System.currentTimeMillis() + Math.max(0, waitMs);
		while (true) {
			JSONArray out = new JSONArray();
			for (JSONObject m : messages) {
				if (m.getLongValue("seq") > after && imId.equals(m.getString("to"))) {
					out.add(m);
				}
			}
			long left = end - System.currentTimeMillis();
			if (!out.isEmpty() || left <= 0) {
				return out;
			}
			wait(left);
		}
	}
}

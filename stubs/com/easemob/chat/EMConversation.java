// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** One peer's messages, oldest first: "stored" plays the SDK's database, "loaded" its memory. */
public class EMConversation {
	static final int LOAD_COUNT = 20;

	private final String userName;
	final List<EMMessage> stored = new ArrayList<EMMessage>();
	private final List<EMMessage> loaded = new ArrayList<EMMessage>();
	int unread;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	/** The messages in memory: after login, the latest LOAD_COUNT plus pages loaded since. */
	public List<EMMessage> getAllMessages() {
		return loaded;
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage m : stored) {
			if (m.msgId.equals(msgId))
				return m;
		}
		return null;
	}

	public EMMessage getLastMessage() {
		return stored.isEmpty() ? null : stored.get(stored.size() - 1);
	}

	public void addMessage(EMMessage m) {
		if (getMessage(m.msgId) == null) {
			stored.add(m);
			loaded.add(m);
		}
	}

	/** Up to pageSize stored messages just older than startMsgId, oldest first; also put in memory. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = stored.indexOf(getMessage(startMsgId));
		if (end < 0)
			throw new IllegalArgumentException("no message " + startMsgId);
		List<EMMessage> page = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - pageSize), end));
		int at = 0;
		for (EMMessage m : page) {
			if (!loaded.contains(m))
				loaded.add(at++, m);
		}
		return page;
	}

	/** What a new login reads back from the database: the latest LOAD_COUNT messages. */
	void reload() {
		loaded.clear();
		loaded.addAll(stored.subList(Math.max(0, stored.size() - LOAD_COUNT), stored.size()));
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public int getMsgCount() {
		return stored.size();
	}

	public void resetUnsetMsgCount() {
		unread = 0;
	}
}

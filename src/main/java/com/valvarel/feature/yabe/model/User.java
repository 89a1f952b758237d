/*
 * Extends the chat library's contact with an unread message count and a header string, and bases
 * equality on the username.
 */
package com.valvarel.feature.yabe.model;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	private int unreadMsgCount;
	private String header;
	
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * 获取未读消息
	 * @return
	 */
	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/**
	 * 设置未读消息
	 * @param unreadMsgCount
	 */
	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	@Override
	public boolean equals(Object o) {
		// Two Users are equal when their usernames match. A null username on this side throws
		// NullPointerException.
		return o == null ? false : o instanceof User ? getUsername().equals(((User) o).getUsername()) : false;
	}

	@Override
	public int hashCode() {
		// Hashes only the username, matching equals.
		return getUsername().hashCode() * 17;
	}

	@Override
	public String toString() {
		// Shows the nick when it is set, otherwise the username.
		return nick == null ? username : nick;
	}
}

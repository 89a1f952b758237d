// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

	public enum ChatType { Chat, GroupChat }

	public enum Direct { SEND, RECEIVE }

	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public Direct direct = Direct.SEND;
	public Status status = Status.CREATE;
	public boolean isAcked;
	public boolean isDelivered;

	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	String msgId = UUID.randomUUID().toString();
	String from;
	String to;
	long msgTime = System.currentTimeMillis();
	Map<String, String> attributes = new HashMap<String, String>();

	/** A message from the logged-in user (direct SEND, new id, time now). */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage();
		m.type = type;
		m.from = EMChatManager.getInstance().currentUser;
		return m;
	}

	/** The copy the receiver keeps: same id, time, body and attributes, direct RECEIVE. */
	EMMessage receivedCopy() {
		EMMessage m = new EMMessage();
		m.type = type;
		m.chatType = chatType;
		m.body = body;
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.attributes.putAll(attributes);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		return m;
	}

	public Type getType() {
		return type;
	}

	public void setChatType(ChatType t) {
		chatType = t;
	}

	public void addBody(MessageBody b) {
		body = b;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		String v = attributes.get(key);
		if (v == null)
			throw new EaseMobException("attribute " + key + " not found");
		return v;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}
}

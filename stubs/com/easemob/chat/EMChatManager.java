// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every account's conversations live in this process. A message sent goes into the sender's
 * conversation and, as a received copy, into the peer's; the peer, when online, gets the ordered
 * new-message broadcast (extras "from", "msgid") and the sender a delivery-ack broadcast.
 * Callbacks and listeners are called on the caller's thread.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private Context context;
	/** The account whose conversations are open, and the one connected (null after a conflict). */
	String currentUser;
	private String online;
	private boolean appInited;
	private int startedActivities;
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final List<Intent> held = new ArrayList<Intent>();
	private EMChatOptions options = new EMChatOptions();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Test hook: forgets every account, conversation, listener and option. */
	public static void reset() {
		synchronized (instance) {
			instance.stores.clear();
			instance.listeners.clear();
			instance.held.clear();
			instance.currentUser = instance.online = null;
			instance.appInited = false;
			instance.options = new EMChatOptions();
		}
	}

	/** Test hook: the logged-in account signed in on another device. */
	public static void kick() {
		instance.online = null;
		for (ConnectionListener l : instance.listeners)
			l.onDisConnected("conflict");
	}

	/** Test hook: a text message from one account to another, delivered as sendMessage does. */
	public static EMMessage deliverText(String from, String to, String text) {
		EMMessage m = new EMMessage();
		m.type = EMMessage.Type.TXT;
		m.from = from;
		m.to = to;
		m.body = new TextMessageBody(text);
		m.status = EMMessage.Status.SUCCESS;
		return deliver(m);
	}

	/** Test hook: puts a received copy of msg (from/receipt set) into its receiver's conversation. */
	public static EMMessage deliver(EMMessage msg) {
		synchronized (instance) {
			EMMessage in = msg.receivedCopy();
			EMConversation c = instance.conversation(msg.to, msg.from);
			c.addMessage(in);
			c.unread++;
			if (msg.to.equals(instance.online))
				instance.newMessage(in);
			return in;
		}
	}

	synchronized void init(Context appContext, boolean autoLogin) {
		context = appContext;
		startedActivities = 0;
		if (!autoLogin)
			currentUser = online = null;
		if (appContext instanceof Application)
			((Application) appContext).registerActivityLifecycleCallbacks(new Foreground());
	}

	synchronized void setAppInited() {
		appInited = true;
		for (Intent i : held)
			broadcast(i);
		held.clear();
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void login(String user, String password, EMCallBack cb) {
		if (user == null || user.length() == 0 || password == null || password.length() == 0) {
			cb.onError(-1005, "invalid username or password");
			return;
		}
		synchronized (this) {
			currentUser = online = user;
			for (EMConversation c : store(user).values())
				c.reload();
		}
		cb.onSuccess();
		for (ConnectionListener l : listeners)
			l.onConnected();
	}

	public synchronized void logout() {
		currentUser = online = null;
		held.clear();
	}

	public void addConnectionListener(ConnectionListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeConnectionListener(ConnectionListener l) {
		listeners.remove(l);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliverymsg";
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return store(currentUser);
	}

	public synchronized boolean deleteConversation(String username) {
		return store(currentUser).remove(username) != null;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : store(currentUser).values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null)
				return m;
		}
		return null;
	}

	public synchronized int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : store(currentUser).values())
			n += c.unread;
		return n;
	}

	public void sendMessage(EMMessage msg, EMCallBack cb) {
		synchronized (this) {
			if (online == null || msg.to == null) {
				msg.status = EMMessage.Status.FAIL;
			} else {
				msg.from = online;
				getConversation(msg.to).addMessage(msg);
				msg.status = EMMessage.Status.SUCCESS;
				if (!msg.to.equals(online)) {
					deliver(msg);
					msg.isDelivered = true;
					broadcast(intent(getDeliveryAckMessageBroadcastAction(), msg.to, msg.msgId));
				}
			}
		}
		if (msg.status == EMMessage.Status.SUCCESS)
			cb.onSuccess();
		else
			cb.onError(-1001, "not connected to the chat server");
	}

	private Hashtable<String, EMConversation> store(String user) {
		String key = user == null ? "" : user;
		Hashtable<String, EMConversation> s = stores.get(key);
		if (s == null)
			stores.put(key, s = new Hashtable<String, EMConversation>());
		return s;
	}

	private EMConversation conversation(String user, String peer) {
		Hashtable<String, EMConversation> s = store(user);
		EMConversation c = s.get(peer);
		if (c == null)
			s.put(peer, c = new EMConversation(peer));
		return c;
	}

	private static Intent intent(String action, String from, String msgId) {
		return new Intent(action).putExtra("from", from).putExtra("msgid", msgId);
	}

	private void broadcast(Intent i) {
		if (context != null)
			context.sendOrderedBroadcast(i.setPackage(context.getPackageName()), null);
	}

	private void newMessage(EMMessage m) {
		Intent i = intent(getNewMessageBroadcastAction(), m.from, m.msgId).putExtra("type", m.type.ordinal());
		if (appInited)
			broadcast(i);
		else
			held.add(i);
		if (context != null && options.inBackground && startedActivities == 0)
			showNotification(m);
	}

	/** The SDK's notification for a message that arrives while no activity of the app is started. */
	private void showNotification(EMMessage m) {
		int users = 0;
		int count = 0;
		for (EMConversation c : store(online).values()) {
			users += c.unread > 0 ? 1 : 0;
			count += c.unread;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("easemob", "chat", NotificationManager.IMPORTANCE_DEFAULT));
		OnMessageNotifyListener l = options.notifyListener;
		Notification.Builder b = new Notification.Builder(context, "easemob")
				.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
				.setContentTitle(l == null ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : l.onSetNotificationTitle(m))
				.setTicker(l == null ? null : l.onNewMessageNotify(m))
				.setContentText(l == null ? count + " new messages" : l.onLatestMessageNotify(m, users, count));
		Intent click = options.clickListener != null ? options.clickListener.onNotificationClick(m)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (click != null)
			b.setContentIntent(PendingIntent.getActivity(context, 0, click,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		int defaults = 0;
		if (options.notify && options.sound)
			defaults |= Notification.DEFAULT_SOUND;
		if (options.notify && options.vibrate)
			defaults |= Notification.DEFAULT_VIBRATE;
		nm.notify(0x3e3, b.setDefaults(defaults).build());
	}

	private class Foreground implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity a) {
			startedActivities++;
		}

		public void onActivityStopped(Activity a) {
			startedActivities--;
		}

		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}
}

// Stand-in for Umeng push (not served): registers with a local device token, keeps the click handler.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private boolean mergeNotification = true;
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new PushAgent(context.getApplicationContext());
		return instance;
	}

	public void onAppStart() {
	}

	/** Registers the device: a token is made once and kept in the app's preferences. */
	public void enable() {
		if (UmengRegistrar.getRegistrationId(context).length() == 0) {
			String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
			UmengRegistrar.prefs(context).edit().putString(UmengRegistrar.KEY, token).apply();
		}
	}

	public void setMergeNotificaiton(boolean merge) {
		mergeNotification = merge;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** The handler a tapped push notification goes to (test hook). */
	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}
}

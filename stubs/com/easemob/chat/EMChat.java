// Stand-in for the EaseMob chat SDK (not served): in-memory chat for tests and local runs.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private boolean autoLogin = true;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		EMChatManager.getInstance().init(context.getApplicationContext(), autoLogin);
	}

	public void setAutoLogin(boolean auto) {
		autoLogin = auto;
	}

	/** The app's receivers are registered: new-message broadcasts held until now go out. */
	public void setAppInited() {
		EMChatManager.getInstance().setAppInited();
	}
}

/*
 * Listens for the account-change broadcast action from construction until unregister is called,
 * registering on the application context so the registration does not depend on the caller's
 * activity. The AccountBroadcastReceiver it creates is handed this object, whose package-visible
 * listener field holds the caller's AccountChangeListener.
 */
package com.valvarel.feature.yabe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class AccountChangeReceiver {

	// 广播接收器
	private BroadcastReceiver receiver;

	// 监听器
	AccountChangeListener listener;

	// 应用上下文
	private Context context;

	public AccountChangeReceiver(Context mContext, AccountChangeListener listener) {

		this.listener = listener;
		this.context = mContext.getApplicationContext();

		// 创建一个广播接收器
		IntentFilter dynamic_filter = new IntentFilter();
		dynamic_filter.addAction("com.valvarel.LINK_ACTION_ACCOUNT_CHANGE");
		receiver = new AccountBroadcastReceiver(this);

		// 注册一个广播接收器
		this.context.registerReceiver(receiver, dynamic_filter);
	}

	// 注销广播接收器
	public void unregister() {

		// Call this once per instance; the platform throws IllegalArgumentException when asked to
		// unregister a receiver that is not registered.
		context.unregisterReceiver(receiver);
	}

	public interface AccountChangeListener {

		public void onAccountChanged();

	}

}

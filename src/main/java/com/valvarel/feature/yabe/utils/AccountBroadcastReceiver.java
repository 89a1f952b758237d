package com.valvarel.feature.yabe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到账号变更广播时通知 AccountChangeReceiver 的监听器
 */
class AccountBroadcastReceiver extends BroadcastReceiver {
	final AccountChangeReceiver owner;

	AccountBroadcastReceiver(AccountChangeReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.listener.onAccountChanged();
	}
}

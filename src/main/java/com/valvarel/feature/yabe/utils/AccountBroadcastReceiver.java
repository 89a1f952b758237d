package com.valvarel.feature.yabe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the AccountChangeReceiver listener when the account-change broadcast arrives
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

/*
 * On each broadcast, ends the home list's pull-to-refresh state and then shows a delayed toast
 * carrying the intent's info extra, with the other toast arguments fixed.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InfoBroadcastReceiver extends BroadcastReceiver {
	final HomeFragment homeFragment;

	InfoBroadcastReceiver(HomeFragment fragment) {
		homeFragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		this.homeFragment.listView.onRefreshComplete();
		this.homeFragment.showToastDelayed(-4698, -1227760, 0, true,
				intent.getStringExtra("info"));
	}
}

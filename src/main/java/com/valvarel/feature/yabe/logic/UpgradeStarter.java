/*
 * Runnable posted by LinkeApplication.checkUpgrade that opens ActivityUpgrade with the config
 * passed under the extra "config". FLAG_ACTIVITY_NEW_TASK is needed because the start comes from
 * the application context rather than from an activity.
 */
package com.valvarel.feature.yabe.logic;

import android.content.Intent;

import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.ui.ActivityUpgrade;

class UpgradeStarter implements Runnable {
	final LinkeApplication application;
	final InitConfResult.Config config;
	
	UpgradeStarter(LinkeApplication application, InitConfResult.Config config) {
		this.application = application;
		this.config = config;
	}

	@Override
	public void run() {
		Intent intent = new Intent(application.getApplicationContext(), ActivityUpgrade.class);
		intent.putExtra("config", this.config);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}
	
}

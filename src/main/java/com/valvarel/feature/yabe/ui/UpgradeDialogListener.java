/*
 * Button callback for the upgrade dialog: a confirm opens a download URL from the config through a
 * VIEW intent, and every outcome dismisses the dialog and finishes the activity.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.net.Uri;

import com.valvarel.feature.yabe.protocol.models.InitConfResult;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

/**
 * 
 * 版本更新对话框监听
 *
 */
class UpgradeDialogListener implements PromptDialogs.ButtonCallback {
	final ActivityUpgrade activity;
	final InitConfResult.Config config;
	final boolean forceUpgrade;

	UpgradeDialogListener(ActivityUpgrade activityUpgrade,
			InitConfResult.Config config, boolean isBeta) {
		activity = activityUpgrade;
		this.config = config;
		forceUpgrade = isBeta;
	}

	@Override
	public void onResult(boolean confirmed, boolean cancelled,
			boolean dismiss) {
		if (confirmed) {
			String url = this.config.a_download;
			// The constructor's isBeta flag picks config.a_download_beta over config.a_download.
			if (forceUpgrade) {
				url = this.config.a_download_beta;
			}
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			intent.putExtra("com.android.browser.application_id",
					activity.getPackageName());
			activity.startActivity(intent);
			// When the activity's forceUpdate is set, a "finish" broadcast goes out through the
			// application context, on confirm and on decline alike.
			if (activity.forceUpdate) {
				activity.getApplicationContext().sendBroadcast(
						new Intent("finish"));
			}
		} else if (activity.forceUpdate) {
			activity.getApplicationContext().sendBroadcast(
					new Intent("finish"));
		}
		activity.updateDialog.dismiss();
		activity.finish();
	}
}

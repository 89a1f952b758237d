/*
 * Confirmation callback on the detail screen that sends one of two network requests for the
 * current post and shows a loading indicator. Nothing happens unless confirmed is true, and the
 * other two flags are ignored.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class DetailActionListener implements PromptDialogs.ButtonCallback {
	final DetailActivity detailActivity;

	DetailActionListener(DetailActivity activity) {
		this.detailActivity = activity;
	}

	public void onResult(boolean confirmed, boolean secondFlag, boolean thirdFlag) {
		if (confirmed) {
			NetworkTask task;
			// When the valid account's id is "100", the request is task 80 carrying both the post
			// id and its owner's user_id; any other account sends task 71 with the post id only.
			// Either way the reply goes to the activity's handler.
			if ("100".equals(ServiceManager.getInstance().getValidAccount()
					.getId())) {
				task = new NetworkTask(80);
				task.putParam("id", this.detailActivity.postResult.data.post.getId());
				task.putParam("user_id",
						this.detailActivity.postResult.data.post.user_id);
				task.setHandler(this.detailActivity.handler);
				ServiceManager.getInstance().onResponse(task);
				this.detailActivity.showLoading(-1);
			} else {
				task = new NetworkTask(71);
				task.putParam("id", this.detailActivity.postResult.data.post.getId());
				task.setHandler(this.detailActivity.handler);
				ServiceManager.getInstance().onResponse(task);
				this.detailActivity.showLoading(-1);
			}
		}

	}
}

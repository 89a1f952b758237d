/*
 * Confirmation callback that, when confirmed, sends network task 40 naming one detail item by its
 * id together with the current post's id and seller user_id. It routes the reply to the activity's
 * handler and shows the loading indicator; the second and third flags are ignored.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;

class DetailItemDeleteListener implements PromptDialogs.ButtonCallback {
	final DetailActivity detailActivity;

	final DetailActivity.DetailItem detailItemId;

	DetailItemDeleteListener(DetailActivity activity, DetailActivity.DetailItem item) {
		this.detailActivity = activity;
		this.detailItemId = item;
	}

	public void onResult(boolean confirmed, boolean secondFlag, boolean thirdFlag) {
		if (confirmed) {
			NetworkTask task = new NetworkTask(40);
			task.putParam("id", this.detailItemId.id);
			task.putParam("itemId", this.detailActivity.postResult.data.post.getId());
			task.putParam("sellerId",
					this.detailActivity.postResult.data.post.user_id);
			task.setHandler(this.detailActivity.handler);
			ServiceManager.getInstance().onResponse(task);
			this.detailActivity.showLoading(-1);
		}

	}
}

/*
 * Runnable that sends ServiceManager request 51, carrying a FindItemFavorite(3, null, null, 0, 25)
 * protocol element. It routes the reply to the comment list activity's handler, so the activity's
 * onResponse receives the result.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindItemFavorite;

/**
 * 
 * 评论刷新
 *
 */
class CommentRefreshTask implements Runnable {
	final CommentListActivity activity;

	CommentRefreshTask(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NetworkTask task = new NetworkTask(51);
		task.putParam("protocol_element", new FindItemFavorite(3, null, null, 0, 25));
		task.setHandler(activity.handler);
		ServiceManager.getInstance().onResponse(task);
	}
}

package com.valvarel.feature.yabe.ui;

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
		// Reloads the comment list on whichever thread posts this.
		activity.commentList.refresh();
	}
}

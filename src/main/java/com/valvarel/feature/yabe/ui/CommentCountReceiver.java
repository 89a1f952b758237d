/*
 * Keeps comment counts on the home feed in step with broadcasts. The intent's data URI carries an
 * item_id, a linear scan of feedAdapter finds the matching feed item, its comment_count is raised
 * or lowered, and listAdapter is told to redraw.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvarel.feature.yabe.protocol.models.FeedUserNewResult;

class CommentCountReceiver extends BroadcastReceiver {

	final HomeFragment homeFragment;

	CommentCountReceiver(HomeFragment fragment) {
		this.homeFragment = fragment;
	}

	public void onReceive(Context context, Intent intent) {
		Uri uri = intent.getData();
		String itemId = uri.getQueryParameter("item_id");
		String action = intent.getAction();
		FeedUserNewResult.FeedItem item = null;
		for (int i = 0; i < this.homeFragment.feedAdapter.getCount(); ++i) {
			if (this.homeFragment.feedAdapter.getItem(i).id.equals(itemId)) {
				item = this.homeFragment.feedAdapter.getItem(i);
				break;
			}
		}

		// An id with no match in the feed is ignored, and no redraw happens.
		if (item != null) {
			// Only the add action raises the count; any other action lowers it, never below zero,
			// so a count of 0 stays 0.
			if ("com.valvarel.LINK_ACTION_COMMENT_ADD".equals(action)) {
				++item.comment_count;
			} else if (item.comment_count > 0) {
				--item.comment_count;
			}

			this.homeFragment.listAdapter.notifyDataSetChanged();
		}

	}

}

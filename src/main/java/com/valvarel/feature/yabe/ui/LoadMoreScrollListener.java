/*
 * Loads the next feed page when the home list comes to rest on its last row.
 */
package com.valvarel.feature.yabe.ui;

import android.widget.AbsListView;
import android.widget.ListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final HomeFragment homeFragment;

	LoadMoreScrollListener(HomeFragment fragment) {
		this.homeFragment = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case 0:
			// State 0 is SCROLL_STATE_IDLE. A page is requested only if no load is running and the
			// last visible position equals count − 1; loading is then set, so later idle events
			// skip the request while it stays true.
			if (!this.homeFragment.loading
					&& ((ListView) this.homeFragment.listView
							.getRefreshableView())
							.getLastVisiblePosition() == ((ListView) this.homeFragment.listView
							.getRefreshableView()).getCount() - 1) {
				this.homeFragment.loadFeedPage();
				this.homeFragment.loading = true;
			}
		default:
		}
	}
}

package com.valvarel.feature.yabe.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Drives the pinned section header of PinnedSectionListView from scroll events, after handing each
 * event to the view's delegate listener.
 */
class PinnedScrollListener implements AbsListView.OnScrollListener {
	final PinnedSectionListView view;

	PinnedScrollListener(PinnedSectionListView view) {
		this.view = view;
	};

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwarded first, so the delegate gets every event even when the header logic returns
		// early.
		if (view.delegateScrollListener != null) {
			view.delegateScrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		ListAdapter adapter = view.getAdapter();
		if (adapter == null || visibleItemCount == 0)
			return; // nothing to do

		final boolean isFirstVisibleItemSection = PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem));

		if (isFirstVisibleItemSection) {
			// Child 0 is the first visible item, which here is a section.
			View sectionView = view.getChildAt(0);
			if (sectionView.getTop() == view.getPaddingTop()) { // view sticks to
																// the top,
																// remove
																// headers
				view.clearPinnedShadow();
			} else { // a section is entering or leaving, we need to update
						// headers accordingly
				view.updatePinnedShadow(firstVisibleItem, firstVisibleItem, visibleItemCount);
			}
		} else {
			// A value of -1 means no section comes before firstVisibleItem, so nothing stays
			// pinned.
			int sectionPosition = view.findSectionPosition(firstVisibleItem);
			if (sectionPosition > -1) { // we have section position
				view.updatePinnedShadow(sectionPosition, firstVisibleItem, visibleItemCount);
			} else { // there is no section for this and following items, clean
						// headers
				view.clearPinnedShadow();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.view.delegateScrollListener != null) {
			this.view.delegateScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
};

/*
 * Rebuilds the pinned section header of a PinnedSectionListView whenever its adapter data changes
 * or is invalidated.
 */
package com.valvarel.feature.yabe.ui.view;

import android.database.DataSetObserver;

class PinnedDataObserver extends DataSetObserver {
	final PinnedSectionListView view;

	PinnedDataObserver(PinnedSectionListView view) {
		this.view = view;
	};

	@Override
	public void onChanged() {
		view.recreatePinnedShadow();
	}

	@Override
	public void onInvalidated() {
		view.recreatePinnedShadow();
	}
};

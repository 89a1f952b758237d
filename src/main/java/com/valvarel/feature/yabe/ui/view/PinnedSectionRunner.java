/*
 * Wraps a call to refreshPinnedSection on the given list view as a Runnable, so it can be run
 * later.
 */
package com.valvarel.feature.yabe.ui.view;

class PinnedSectionRunner implements Runnable {

	final PinnedSectionListView listView;

	PinnedSectionRunner(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.refreshPinnedSection();
	}
}

// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (SwipeMenuListView library).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<>();
	private int mViewType;

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	public int getViewType() {
		return mViewType;
	}

	void setViewType(int viewType) {
		mViewType = viewType;
	}
}

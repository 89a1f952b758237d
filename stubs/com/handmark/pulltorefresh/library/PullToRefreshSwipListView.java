// Stand-in for the app's PullToRefreshSwipListView (a PullToRefreshListView whose list is a com.baoyz SwipeMenuListView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipListView extends PullToRefreshListView {

	public PullToRefreshSwipListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new SwipeMenuListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}
}

// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}

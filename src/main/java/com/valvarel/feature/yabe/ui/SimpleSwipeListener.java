/*
 * Swipe listener for SimpleActivity's SwipeMenuListView; both the start and end callbacks are
 * empty, so a swipe only moves the row.
 */
package com.valvarel.feature.yabe.ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * SimpleActivity 中 SwipeListener 滑动事件
 */
class SimpleSwipeListener implements SwipeMenuListView.OnSwipeListener {

    final SimpleActivity activity;

    SimpleSwipeListener(SimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwipeStart(int position)
    {
    }

    @Override
    public void onSwipeEnd(int position)
    {
    }

}

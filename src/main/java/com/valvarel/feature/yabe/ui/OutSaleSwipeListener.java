/*
 * Swipe listener for a SwipeMenuListView in OutSaleFragment; both its start and end callbacks are
 * empty, so swiping a row has no side effect here.
 */
package com.valvarel.feature.yabe.ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * OutSaleFragment 中 SwipeListener
 */
class OutSaleSwipeListener implements SwipeMenuListView.OnSwipeListener {

    final OutSaleFragment fragment;

    OutSaleSwipeListener(OutSaleFragment fragment)
    {
        this.fragment = fragment;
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

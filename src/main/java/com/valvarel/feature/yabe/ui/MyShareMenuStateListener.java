/*
 * Swipe listener for the share list. Both callbacks are empty, so swipes trigger nothing.
 */
package com.valvarel.feature.yabe.ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class MyShareMenuStateListener implements SwipeMenuListView.OnSwipeListener {

    final MyShareActivity myShareActivity;

    MyShareMenuStateListener(MyShareActivity myShareActivity){
        this.myShareActivity = myShareActivity;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}

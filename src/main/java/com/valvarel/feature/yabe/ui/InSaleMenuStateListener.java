/*
 * Swipe listener for the in-sale list. Both callbacks are empty, so swiping starts and ends with
 * no side effects.
 */
package com.valvarel.feature.yabe.ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class InSaleMenuStateListener implements SwipeMenuListView.OnSwipeListener {
    final InSaleFragment inSaleFragment;

    InSaleMenuStateListener(InSaleFragment inSendFragment){
        this.inSaleFragment = inSendFragment;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}

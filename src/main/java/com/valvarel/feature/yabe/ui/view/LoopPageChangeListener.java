/*
 * Sits between a LoopViewPager and the listener its owner set on it, translating pager positions
 * through the adapter's toRealPosition before forwarding them; scroll offsets are not forwarded.
 */
package com.valvarel.feature.yabe.ui.view;

import android.support.v4.view.ViewPager;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Last real position forwarded; it starts at -1 so the first selection always passes the check
     * in onPageSelected.
     */
    private float selectedPosition;
    private float startOffset;
    final LoopViewPager pager;

    LoopPageChangeListener(LoopViewPager pager) {
        this.pager = pager;
        startOffset = -1;
        selectedPosition = -1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.adapter != null) {
            int position = pager.getCurrentItem();
            int realPosition = pager.adapter.toRealPosition(position);
            // when scrolling stops on a wrap-around edge page, jump to the matching real page
            if (state == ViewPager.SCROLL_STATE_IDLE
                    && (position == 0 || position == pager.adapter.getCount() - 1)) {
                // Passing false makes the move immediate instead of smooth-scrolled.
                pager.setCurrentItem(realPosition, false);
            }
        }
        if (pager.listener != null) {
            pager.listener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int realPosition = pager.adapter.toRealPosition(position);
        // A selection that maps to the same real position as the last one forwarded is dropped, so
        // the owner hears each real page once per change.
        if (selectedPosition != realPosition) {
            selectedPosition = realPosition;
            if (pager.listener != null) {
                pager.listener.onPageSelected(realPosition);
            }
        }
    }
}

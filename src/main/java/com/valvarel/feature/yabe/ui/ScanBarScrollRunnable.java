/*
 * Waits 100 ms and then smooth-scrolls the gallery scroll view horizontally to the measured width
 * of topLayout, moving it toward its right end.
 */
package com.valvarel.feature.yabe.ui;

/**
 * ScanBarZBarActivity 中 Runnable，滚动到最右侧
 */
class ScanBarScrollRunnable implements Runnable {

    final ScanBarZBarActivity activity;

    ScanBarScrollRunnable(ScanBarZBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try {
            // The sleep blocks whichever thread runs this; an interrupt or any later failure is
            // only printed.
            Thread.sleep(100);
            activity.galleryScroll.smoothScrollTo(activity.topLayout.getMeasuredWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

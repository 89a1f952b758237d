/*
 * Deferred task that asks CommonUtils to resize an EmptyGuideView to fill its parent, which must
 * be a ViewGroup when the task runs.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.ViewGroup;

import com.valvarel.feature.yabe.utils.CommonUtils;

class RemoveViewRunnable implements Runnable {
    final EmptyGuideView mGuideView;

    RemoveViewRunnable(EmptyGuideView guide) {
        mGuideView = guide;
    }

    @Override
    public void run() {
        CommonUtils.setViewHeightToFill(
                (ViewGroup) mGuideView.getParent(), mGuideView);
    }
}

/*
 * While registered, runs before each draw pass and centers the preview image on the crop
 * viewfinder's current rectangle, so the two stay aligned after any layout change.
 */
package com.valvarel.feature.yabe.ui;

import android.view.ViewTreeObserver;

/**
 * PicCropActivity 中 OnPreDrawListener
 */
class PicCropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PicCropActivity activity;

    PicCropPreDrawListener(PicCropActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        activity.previewImage.setCenterRegion(activity.cropViewFinder.getCropRect());
        // Returning true lets the pending draw go ahead.
        return true;
    }
}

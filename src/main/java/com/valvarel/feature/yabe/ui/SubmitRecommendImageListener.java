/*
 * Saves a loaded image into the static SubmitSuccessActivity.cachedIcon. Failed or cancelled loads
 * keep the old value.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SubmitRecommendImageListener implements ImageLoadingListener {
    final SubmitRecommendActivity activity;

    SubmitRecommendImageListener(SubmitRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Any later write to this shared static field overwrites this bitmap.
        SubmitSuccessActivity.cachedIcon = bitmap;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}

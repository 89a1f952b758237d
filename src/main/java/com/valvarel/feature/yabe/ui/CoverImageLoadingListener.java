/*
 * Image-loading listener whose only effect is to store each successfully loaded bitmap in the
 * static SubmitSuccessActivity.cachedIcon. Start, failure and cancellation are ignored, so a
 * failed load leaves the previously cached value in place.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CoverImageLoadingListener implements ImageLoadingListener {

    final HomeFragment homeFragment;

    CoverImageLoadingListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        SubmitSuccessActivity.cachedIcon = loadedImage;
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

}

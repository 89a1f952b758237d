/*
 * Stores the loaded image in the static SubmitSuccessActivity.cachedIcon for later screens. On
 * failure or cancel, the previous value is left in place.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SubmitPinImageListener implements ImageLoadingListener {
    final SubmitPinActivity activity;

    SubmitPinImageListener(SubmitPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Later loads through any listener that writes this static field overwrite the cached
        // bitmap.
        SubmitSuccessActivity.cachedIcon = bitmap;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

}

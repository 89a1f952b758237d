/*
 * Lets a subclass handle only finished image loads: onLoadingComplete passes its three arguments
 * to callback, and the started, failed and cancelled events do nothing.
 */
package com.valvarel.feature.yabe.ui.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class CallbackImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        callback(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Called only on success, so a failed or cancelled load never reaches the subclass.
     */
    protected abstract void callback(String imageUri, View view,Bitmap loadedImage);
}

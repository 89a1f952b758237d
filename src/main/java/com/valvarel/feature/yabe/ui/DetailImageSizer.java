/*
 * Resizes a detail-screen image view once its bitmap has loaded, keeping the bitmap's aspect ratio
 * across the screen width less a 20 dp margin.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.ui.adapters.CallbackImageLoadingListener;

class DetailImageSizer extends CallbackImageLoadingListener {

    DetailImageSizer(DetailActivity activity) {
        this.detailActivity = activity;
    }

    protected final void callback(String imageUri, View view, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int targetWidth = ScreenUtils.getScreenSize(this.detailActivity).x - ScreenUtils.dpToPx(this.detailActivity, 20.0F);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Multiplying before dividing keeps integer precision: with targetWidth 1020 and an
        // 800×600 bitmap, height is 1020*600/800 = 765. The view's params must be LinearLayout
        // params.
        layoutParams.height = targetWidth * height / width;
        view.setLayoutParams(layoutParams);
    }

    final DetailActivity detailActivity;

}

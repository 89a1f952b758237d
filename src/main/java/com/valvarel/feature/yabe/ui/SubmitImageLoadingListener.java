/*
 * Image-loader callback for a picture in SubmitActivity. Once the bitmap has loaded, the ImageView
 * is sized to the full screen width with a height that keeps the bitmap's aspect ratio, and the
 * bitmap is shown. The bitmap and its URI are then passed to
 * SubmitPostImageSizeListener.cacheRemote. Start, failure and cancellation are ignored, so on
 * failure the view keeps whatever it showed before.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvarel.draw.ScreenUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * SubmitActivity 中 ImageLoadingListener，按屏幕宽度等比显示图片
 */
class SubmitImageLoadingListener implements ImageLoadingListener {

    final SubmitActivity activity;
    final ImageView imageView;

    SubmitImageLoadingListener(SubmitActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage)
    {
        // The cast requires the ImageView's parent to be a RelativeLayout; any other parent makes
        // it throw.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        int height = loadedImage.getHeight();
        int width = loadedImage.getWidth();
        Point point = ScreenUtils.getScreenSize(activity);
        lp.width = point.x;
        // Multiplying before dividing keeps integer precision: an 800-wide, 600-high bitmap on a
        // 1080-pixel-wide screen gives 600 * 1080 / 800 = 810 pixels high.
        lp.height = height * point.x / width;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(loadedImage);
        // A remote picture is kept on disk: when an item is edited, renderPicPaths records that
        // local path and it is uploaded again.
        SubmitPostImageSizeListener.cacheRemote(imageUri, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }
}

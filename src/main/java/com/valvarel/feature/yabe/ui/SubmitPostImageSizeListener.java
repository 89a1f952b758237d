/*
 * Shows a loaded image at full screen width and keeps its aspect ratio. It then writes a JPEG copy
 * of remote images into ImageConfig.imageDir. The image view's parent must use RelativeLayout
 * params, or the cast fails.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class SubmitPostImageSizeListener implements ImageLoadingListener {
    final SubmitPostActivity activity;
    final ImageView imageView;

    SubmitPostImageSizeListener(SubmitPostActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imageView
                .getLayoutParams();

        int rawHeight = bitmap.getHeight();
        int rawWidth = bitmap.getWidth();

        Point screenSize = ScreenUtils.getScreenSize(activity);
        param.width = screenSize.x;
        // Multiplying before dividing keeps integer precision. Example: screen width 1080 and an
        // 800x600 bitmap give a height of 1080*600/800 = 810. A bitmap of width 0 would throw
        // ArithmeticException.
        param.height = screenSize.x * rawHeight / rawWidth;
        imageView.setLayoutParams(param);
        imageView.setImageBitmap(bitmap);
        cacheRemote(uri, bitmap);
    }

    /**
     * Also used by SubmitImageLoadingListener.
     */
    static void cacheRemote(String uri, Bitmap bitmap) {
        // Only URIs containing "http" are cached. The file name is the text after the last "/", so
        // ".../pics/b.jpg" becomes imageDir + "b.jpg". Two URIs that end in the same name share
        // one file.
        if (uri.contains("http")) {
            String fileName = ImageConfig.imageDir
                    + uri.substring(uri.lastIndexOf("/") + 1);

            // Writes only when FileUtils.isValidFilePath rejects the name, so a file that is
            // already accepted is not rewritten.
            if (!FileUtils.isValidFilePath(fileName)) {
                BitmapUtils.saveJpeg(bitmap, fileName);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }
}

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
        // The cast requires the ImageView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        int height = loadedImage.getHeight();
        int width = loadedImage.getWidth();
        Point point = ScreenUtils.getScreenSize(activity);
        lp.width = point.x;
        // Multiplying before dividing keeps the aspect ratio in integer math. For example, an
        // 800x600 image on a 1080-wide screen becomes 1080x810.
        lp.height = height * point.x / width;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(loadedImage);
        // 远程图片按 url 最后一段存到 imageDir：修改闲置时 renderPicPaths 把它记成这个本地路径再上传，
        // 和 SubmitPostImageSizeListener 一样
        if (imageUri.contains("http")) {
            String fileName = ImageConfig.imageDir + imageUri.substring(imageUri.lastIndexOf("/") + 1);
            if (!FileUtils.isValidFilePath(fileName)) {
                BitmapUtils.saveJpeg(loadedImage, fileName);
            }
        }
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

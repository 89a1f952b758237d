/*
 * Receives image loader callbacks for one PicItemView picture. On success it has the owning view
 * size and show the bitmap, then saves remote images to the local cache. On failure it shows a
 * placeholder drawable. The cancel and start callbacks do nothing.
 */
package com.valvarel.feature.yabe.ui.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PicLoadListener implements ImageLoadingListener {
final PicItemView owner; final ImageView imageView; final ViewGroup.LayoutParams params;
PicLoadListener(PicItemView owner, ImageView  imageView, ViewGroup.LayoutParams params) {
	this.owner=owner;this.imageView=imageView;this.params=params;
}

@Override
public void onLoadingCancelled(String imageUri, View view) {
}

@Override
public void onLoadingComplete(String uri, View view, Bitmap bmp) {
	owner.showScaledBitmap(imageView, params, bmp);

	// Cache remote images locally under their file name
	if (uri.contains("http")) {
		// The cache file is named after the text after the last '/'. For example, a URL ending in
		// /a/b.jpg is saved as b.jpg in the cache dir. The save is skipped when isValidFilePath
		// returns true for that path.
		String filePath = ImageConfig.imageCacheDir + uri.substring(uri.lastIndexOf("/") + 1);
		if (!FileUtils.isValidFilePath(filePath))
			BitmapUtils.saveJpeg(bmp, filePath);
	}
}

@Override
public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	imageView.setImageResource(R.drawable.pictures_no);
}

@Override
public void onLoadingStarted(String imageUri, View view) {

}
};

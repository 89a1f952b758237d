/*
 * Image-loading callback for a RecommendItemView. It keeps the host BaseActivity's loading
 * indicator up while a picture loads. On success, it sizes the item's image to the screen width
 * less 10dp, keeping the bitmap's aspect ratio.
 */
package com.valvarel.feature.yabe.ui.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.ui.BaseActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RecommendImageListener implements ImageLoadingListener {
	final RecommendItemView itemView;
	
	RecommendImageListener(RecommendItemView recommendItemView) {
		this.itemView = recommendItemView; 
	}

	/**
	 * Cancelled, failed and completed loads each hide the indicator shown in onLoadingStarted, so
	 * it never outlives the load.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		((BaseActivity)itemView.getContext()).hideDialog();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.imageView.getLayoutParams();
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		
		Point p = ScreenUtils.getScreenSize(itemView.getContext());
		params.width = p.x - ScreenUtils.dpToPx(itemView.getContext(), 10.0F);
		// Example: on a 1080-pixel screen where 10dp is 30 pixels, the width is 1050, and an
		// 800x600 bitmap gets height 600*1050/800 = 787, since integer division truncates 787.5.
		// Multiplying before dividing keeps the fraction of 1050/800 from being lost.
		params.height = height * (p.x - ScreenUtils.dpToPx(itemView.getContext(), 10.0F)) / width;//计算图片高度
		
		itemView.imageView.setLayoutParams(params);
		itemView.imageView.setImageBitmap(bitmap);
		((BaseActivity)itemView.getContext()).hideDialog();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((BaseActivity)itemView.getContext()).hideDialog();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((BaseActivity)itemView.getContext()).showLoading(-1);
	}
}

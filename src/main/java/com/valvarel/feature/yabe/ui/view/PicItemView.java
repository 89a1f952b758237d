/*
 * Shows one picture of a post or product, with an optional description and links. bind starts an
 * asynchronous load through PicLoadListener, which calls back into showScaledBitmap to size and
 * show the image. bind also puts a gallery opener on the picture and a target-link opener when the
 * picture has a target URL. A share action is shown only to one account. Each call to bind looks
 * the views up again and attaches new listeners.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.MixedGoods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class PicItemView extends FrameLayout {

	public PicItemView(Context context) {
		super(context);

		inflate(getContext(), R.layout.view_pic_listitem, this);
	}

	// Fits the bitmap to the screen width minus a 32dp margin, keeping its aspect ratio
	final void showScaledBitmap(ImageView imgPic, ViewGroup.LayoutParams vl, Bitmap bmp) {
		// Example: on a 1080 px wide screen where 32 dp is 96 px, the width is 984. A 600x400
		// bitmap then gets a height of 400*984/600 = 656, in integer arithmetic.
		int h = bmp.getHeight();
		int w = bmp.getWidth();
		vl.width = ScreenUtils.getScreenSize(getContext()).x - ScreenUtils.dpToPx(getContext(), 32.0F);
		vl.height = h * vl.width / w;
		imgPic.setLayoutParams(vl);

		imgPic.setImageBitmap(bmp);
	}

	public void bind(Pic item, Pic[] items, Activity context, int position, MixedGoods goods, int type) {
		final ImageView imgPic = (ImageView) findViewById(R.id.img_pic);
		ViewGroup.LayoutParams vl = imgPic.getLayoutParams();
		final ViewGroup.LayoutParams params = vl;

		// A URL containing "http" anywhere loads as is. Anything else is treated as a local path
		// and wrapped in the file scheme.
		String uri = item.getUrl().contains("http") ? item.getUrl() : ImageDownloader.Scheme.FILE.wrap(item.getUrl());
		ImageLoader.getInstance().loadImage(uri, CommonUtils.imageOptions, new PicLoadListener(this,imgPic, params));

		TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
		String target = item.target_url;

		// Only the account with id "100" sees the share link (a guest has no account).
		if (ServiceManager.getInstance().getValidAccount() != null
				&& ServiceManager.getInstance().getValidAccount().getId().equals("100")) {
			TextView tvXiaobian = (TextView) findViewById(R.id.tv_xiaobian_url);
			tvXiaobian.setVisibility(View.VISIBLE);
			tvXiaobian.setOnClickListener(new ShareClickListener(this, goods, context, type, item));
		}
		View tvTarget = findViewById(R.id.tv_target_url);

		// An empty or null target hides the link view. Otherwise the view is shown and opens the
		// target when tapped.
		if (!TextUtils.isEmpty(target)) {
			tvTarget.setVisibility(View.VISIBLE);
			tvTarget.setOnClickListener(new TargetUrlClickListener(this, target));
		} else {
			tvTarget.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(item.description)) {
			tvDesc.setVisibility(View.GONE);
		} else {
			tvDesc.setVisibility(View.VISIBLE);
			// Web URLs in the description become tappable, and the link movement method is what
			// lets taps on them be handled.
			tvDesc.setAutoLinkMask(Linkify.WEB_URLS);
			tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
			tvDesc.setText(item.description);
		}

		// The gallery opens at position within items, the full picture list passed to bind.
		findViewById(R.id.img_pic).setOnClickListener(new GalleryClickListener(this,context, items, position));
	}


}

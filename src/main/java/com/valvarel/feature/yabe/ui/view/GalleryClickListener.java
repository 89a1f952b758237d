/*
 * Opens the full-screen gallery when a picture is tapped. It passes every picture URL and the
 * tapped index, so the gallery can start on the tapped picture.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.GalleryActivity;

import java.util.ArrayList;

class GalleryClickListener implements View.OnClickListener {
final PicItemView owner; final Activity context; final Pic[] items; final int position;
GalleryClickListener(PicItemView owner, Activity context, Pic[] items, int position) {
	this.owner=owner;
	this.context=context;
	this.items=items;
	this.position=position;
}
@Override
	public void onClick(View view) {
		Intent intent = new Intent(context, GalleryActivity.class);
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i].getUrl());
		}

		// POSITION indexes into the URL list built above, which keeps the same order as items.
		intent.putExtra("POSITION", position);
		intent.putCharSequenceArrayListExtra("param_image_urls", list);

		context.startActivity(intent);
	}
};

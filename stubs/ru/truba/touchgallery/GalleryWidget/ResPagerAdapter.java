// Stand-in for ru.truba.touchgallery.GalleryWidget.ResPagerAdapter (TouchGallery): pages of the app's mix of local paths and URLs.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

public class ResPagerAdapter extends BasePagerAdapter {

	public ResPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}
}

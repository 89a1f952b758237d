// Stand-in for ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter (TouchGallery): pages of image URLs.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter {

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}
}

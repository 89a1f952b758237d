// Stand-in for ru.truba.touchgallery.GalleryWidget.FilePagerAdapter (TouchGallery): pages of file paths.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

	public FilePagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}
}

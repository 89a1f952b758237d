// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (SwipeMenuListView library).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private final Context mContext;
	String title;
	Drawable icon, background;
	int titleSize, titleColor, width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** in sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitle(int resId) {
		setTitle(mContext.getString(resId));
	}

	public void setIcon(int resId) {
		icon = mContext.getResources().getDrawable(resId);
	}
}

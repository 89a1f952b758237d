// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (SwipeMenuListView library), under the names the app calls.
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

	/** setBackground(drawable) */
	public void a(Drawable background) {
		setBackground(background);
	}

	/** setTitleSize(sp) */
	public void a(int titleSize) {
		setTitleSize(titleSize);
	}

	/** setTitleColor(color) */
	public void b(int titleColor) {
		setTitleColor(titleColor);
	}

	/** setTitle(resId) */
	public void c(int resId) {
		setTitle(mContext.getString(resId));
	}

	/** setIcon(resId) */
	public void d(int resId) {
		icon = mContext.getResources().getDrawable(resId);
	}

	/** setWidth(px) */
	public void e(int width) {
		setWidth(width);
	}
}

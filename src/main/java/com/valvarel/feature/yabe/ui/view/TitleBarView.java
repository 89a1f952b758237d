/*
 * Wraps a screen's content layout under a shared title bar inside a RelativeLayout. The
 * constructor inflates the content from a layout id and hands it to initTitleBar, which inflates
 * the bar, places the content and a divider below it, and caches the bar's children in public
 * fields so callers can set text and images.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;

/**
 * 全局通用标题栏
 */
public class TitleBarView extends RelativeLayout {
	public Context context;
	public ImageView imageRight;
	public TextView titleText;
	public TextView titleLeft;
	public TextView titleRight;
	public ImageView imageLeft;
	public View leftContainer;
	public View rightContainer;
	public View titleBar;
	public ImageView divider;

	/**
	 * 初始化
	 * 
	 * @param resId
	 * @param hasTitleBar
	 */
	public TitleBarView(Context context, int resId, boolean hasTitleBar) {
		super(context);
		this.context = context;
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the content's root layout attributes are replaced by the
		// params given in initTitleBar.
		View v = factory.inflate(resId, null);
		// 装配 标题栏
		initTitleBar(context, v, hasTitleBar);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param context
	 * @param view
	 * @param hasTitleBar
	 *            是否有标题 布局
	 */
	private void initTitleBar(Context context, View view, boolean hasTitleBar) {
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleBar = factory.inflate(R.layout.titlebar, null);
		int h = getResources().getDimensionPixelSize(
				R.dimen.baselayout_title_height);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				h);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The bar is attached only when hasTitleBar is false; when it is true the bar is still
		// inflated and its children are looked up, so the setters work on a detached bar.
		if (!hasTitleBar) {
			addView(titleBar, lp);
		}
		LayoutParams contentlp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// RelativeLayout anchors this to the sibling with id lyTitleBar; when no attached child
		// has that id the rule has no effect and the content starts at the top.
		contentlp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
		addView(view, contentlp);

		titleLeft = (TextView) (titleBar.findViewById(R.id.titleleft));
		imageLeft = (ImageView) (titleBar.findViewById(R.id.imageleft));
		titleRight = (TextView) (titleBar.findViewById(R.id.titleright));
		imageRight = (ImageView) (titleBar.findViewById(R.id.imageright));
		titleText = (TextView) (titleBar.findViewById(R.id.titleText));
		leftContainer = titleBar.findViewById(R.id.rltitleleft);
		rightContainer = titleBar.findViewById(R.id.rltitleright);

		// The divider gets no image here, so at wrap_content height it takes no space until one is
		// set; being added after the content, it draws above it.
		divider = new ImageView(context);
		LayoutParams llp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.BELOW, R.id.lyTitleBar);
		addView(divider, llp);
	}

	/**
	 * 设置全局的背景
	 * 
	 * @param drawable
	 */
	public void setGlobalBackground(Drawable drawable) {
		this.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置标题文字
	 * 
	 * @param text
	 */
	public void setTitle(CharSequence text) {
		titleText.setText(text, TextView.BufferType.NORMAL);
	}

	/**
	 * 设置标题栏的背景
	 * 
	 * @param resId
	 */
	public void setTitleBarBackground(int resId) {
		if (titleBar != null) {
			titleBar.setBackgroundResource(resId);
		}
	}
}

/*
 * Footer for paged lists: a centered row holding a progress bar and a text label, switched between
 * three states. showMore, showLoading and hide set mode to 1, 2 and 3 and toggle the two children,
 * so callers can read getMode to decide whether to start another load.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvarel.R;

public class LoadMoreView extends RelativeLayout {
	protected LinearLayout container;
	private TextView moreText;
	private ProgressBar progressBar;

	/**
	 * 1 means more available, 2 loading, 3 hidden; the constructor leaves the view in state 1.
	 */
	private int mode = 1;

	public LoadMoreView(Context context) {
		// 14 is the default label size, in scaled pixels as setTextSize(float) uses.
		this(context, 14);
	}

	public LoadMoreView(Context context, int textSize) {
		super(context);

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setId(1);
		// Called before addView so the container joins this layout with its full-width,
		// fixed-height params; subclasses may override it, and the null check covers a call made
		// before the container exists.
		layoutContainer();

		addView(container);

		progressBar = new ProgressBar(context);
		LayoutParams layoutParams = new LayoutParams(context.getResources()
				.getDimensionPixelSize(R.dimen.progressbar_width), context
				.getResources().getDimensionPixelSize(R.dimen.progressbar_height));
		progressBar.setIndeterminate(false);
		progressBar.setIndeterminateDrawable(this.getResources().getDrawable(
				R.drawable.progressbar));
		progressBar.setLayoutParams(layoutParams);

		container.addView(progressBar);

		moreText = new TextView(context);
		LayoutParams textParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, context.getResources()
						.getDimensionPixelSize(R.dimen.sta_height));
		moreText.setLayoutParams(textParams);
		moreText.setTextSize(textSize);
		moreText.setGravity(Gravity.CENTER);
		moreText.setText("更多");
		container.addView(moreText);

		// Replaces the initial "更多" label and hides the progress bar, so a new footer starts in
		// mode 1.
		showMore();
	}

	protected void layoutContainer() {
		if (container != null) {
			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT,
					this.getResources().getDimensionPixelSize(
							R.dimen.loadmore_item_height));
			container.setLayoutParams(lp);
		}
	}

	/** 显示正在加载 */
	public void showLoading() {
		mode = 2;
		moreText.setText("加载中...");
		moreText.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
	}

	/** 显示 更多 */
	public void showMore() {
		mode = 1;
		moreText.setText("更多精彩");
		moreText.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		mode = 3;
		progressBar.setVisibility(GONE);
		moreText.setVisibility(GONE);
	}

	public int getMode() {
		return mode;
	}

	protected void setLyLayoutParams(LayoutParams lp) {
		if (lp != null)
			container.setLayoutParams(lp);
	}

	/**
	 * Changes only the label; mode stays the same and the next showMore or showLoading call
	 * overwrites this text.
	 */
	public void setText(int resId) {
		moreText.setText(resId);
	}
}

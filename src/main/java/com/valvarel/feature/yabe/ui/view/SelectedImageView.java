/*
 * Extends FlagImageView with a selection mode: when it is enabled, a 27 dp selected or unselected
 * badge is drawn in the bottom-right corner on top of the normal image. The view keeps its own
 * selected flag in step with View's, and turning the mode on or off clears the selection.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valvarel.R;
import com.valvarel.draw.ScreenUtils;

public class SelectedImageView extends FlagImageView {

	/**
	 * Kept in step with View's selected state by the setSelected override; isSelected reads it.
	 */
	private boolean selected;
	private boolean selectEnabled;
	
	public SelectedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectedImageView(Context context) {
		super(context);
	}

	public boolean isSelectEnabled() {
		return selectEnabled;
	}
	
	@Override
	public boolean isSelected() {
		return this.selected;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelectEnabled()) {
			Drawable drawable = null;
			if (isSelected()) {
				drawable = getResources().getDrawable(R.drawable.edit_feeds_selected);
			} else {
				drawable = getResources().getDrawable(R.drawable.edit_feeds_nomal);
			}
			int padding = getResources().getDimensionPixelSize(R.dimen.app_panel_padding_bottom);
			// Places the square badge inset by the panel padding from the bottom-right corner.
			// With a width of 300, 27 dp as 81 px and a padding of 12, it spans x 207 to 288.
			drawable.setBounds(getWidth() - ScreenUtils.dpToPx(getContext(),27.0F) - padding, getHeight() - ScreenUtils.dpToPx(getContext(),27.0F)- padding, getWidth() - padding, getHeight() - padding);
			drawable.draw(canvas);
		}
	}

	public void setSelectEnabled(boolean selectEnabled) {
		this.selectEnabled = selectEnabled;
		// Any change of mode, on or off, resets the view to unselected.
		setSelected(false);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		this.selected = selected;
	}
	
}

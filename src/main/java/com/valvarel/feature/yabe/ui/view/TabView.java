package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * One tab of the bottom navigation: the icon above the text, another text color when checked, an
 * unread count at the top right.
 */
public class TabView extends RadioButton {

	public interface OnCheckedChangeListener {
		void onTabCheckedChange(TabView tabView, boolean isChecked);
	}

	private OnCheckedChangeListener onTabCheckedChangeListener;
	private int textColor;
	private int textSelectedColor;
	private int mNewMessageCount;
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TabView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onTabCheckedChangeListener = listener;
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		if (changed) {
			refreshTextColor();
			if (onTabCheckedChangeListener != null) {
				onTabCheckedChangeListener.onTabCheckedChange(this, checked);
			}
		}
	}

	@Override
	public void setTextColor(int color) {
		textColor = color;
		refreshTextColor();
	}

	public void setTextSelectedColor(int color) {
		textSelectedColor = color;
		refreshTextColor();
	}

	private void refreshTextColor() {
		if (textColor == 0 && textSelectedColor == 0) {
			return;
		}
		super.setTextColor(isChecked() && textSelectedColor != 0 ? textSelectedColor : textColor);
	}

	/**
	 * The icon is drawn above the text
	 */
	@Override
	public void setButtonDrawable(Drawable drawable) {
		super.setButtonDrawable(null);
		setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

	/**
	 * Unread message count; 0 shows none
	 */
	public void setmNewMessageCount(int count) {
		mNewMessageCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mNewMessageCount <= 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float radius = 8 * density;
		float cx = getWidth() / 2f + 14 * density;
		float cy = radius + 2 * density;
		badgePaint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, radius, badgePaint);
		badgePaint.setColor(Color.WHITE);
		badgePaint.setTextSize(10 * density);
		badgePaint.setTextAlign(Paint.Align.CENTER);
		String text = mNewMessageCount > 99 ? "99+" : String.valueOf(mNewMessageCount);
		canvas.drawText(text, cx, cy - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
	}
}

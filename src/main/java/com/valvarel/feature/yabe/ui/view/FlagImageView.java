package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with a flag drawn over it (sold, off shelf, main picture...), at the top left or in the
 * center.
 */
public class FlagImageView extends ImageView {

	public enum FlagType {
		TopLeft, Center
	}

	private Drawable flag;
	private FlagType flagType = FlagType.TopLeft;

	public FlagImageView(Context context) {
		super(context);
	}

	public FlagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlagImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * null clears the flag
	 */
	public void setFlag(Drawable flag) {
		this.flag = flag;
		invalidate();
	}

	public void setFlagType(FlagType flagType) {
		this.flagType = flagType;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (flag == null) {
			return;
		}
		int w = flag.getIntrinsicWidth();
		int h = flag.getIntrinsicHeight();
		switch (flagType) {
		case Center:
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			flag.setBounds(left, top, left + w, top + h);
			break;
		default:
			flag.setBounds(0, 0, w, h);
			break;
		}
		flag.draw(canvas);
	}
}

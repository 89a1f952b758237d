/*
 * Detects a touch-down over one of a TextView's compound drawables and passes it to
 * handleDrawableTouch. The constructor picks the drawable at index pos of getCompoundDrawables,
 * which lists left, top, right and bottom. onTouch then asks the subclass's isWithinDrawable
 * whether the point, widened by a slop, lies over that drawable. RightDrawableTouchListener
 * supplies this test for the right-hand drawable.
 */
package com.valvarel.core.touch;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableTouchListener implements View.OnTouchListener {
	private Drawable drawable = null;
	private final int touchSlop;
	
	public DrawableTouchListener(TextView v, int pos) {
		this(v, pos, 10);
	}
	
	public DrawableTouchListener(TextView v, int pos, int touchSlop) {
		this.touchSlop = touchSlop;
		Drawable[] draws = v.getCompoundDrawables();
		if (draws != null
				&& draws.length == 4) {
			drawable = draws[pos];
		}
	}
	
	public abstract boolean handleDrawableTouch();
	public abstract boolean isWithinDrawable(int x, int y, View view, Rect bounds, int touchSlop);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is examined, and returning false for other actions leaves them to the
		// view.
		if(event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		
		if (drawable == null) {
			return false;
		}
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		Rect bounds = drawable.getBounds();
		
		if (isWithinDrawable(x, y, v, bounds, this.touchSlop)) {
			return handleDrawableTouch();
		}
		return false;
	}
	
	public static abstract class RightDrawableTouchListener extends DrawableTouchListener {
		public RightDrawableTouchListener(TextView v) {
			super(v, 2);
		}
		
		@Override
		public boolean isWithinDrawable(int x, int y, View view, Rect bounds, int touchSlop) {
			// Example: width 300, right padding 10, a drawable 40 wide and slop 10 accept x from
			// 240 to 300.
			return x >= (view.getWidth() - view.getPaddingRight() - bounds.width() - touchSlop) &&
                    x <= (view.getWidth() - view.getPaddingRight() + touchSlop) &&
                    y >= view.getPaddingTop() - touchSlop &&
                    y <=  (view.getHeight() - view.getPaddingBottom()) + touchSlop;
		}
	}
}

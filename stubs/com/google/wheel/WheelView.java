// Stand-in for the android-wheel WheelView (kankan wheel, repackaged as com.google.wheel).
package com.google.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/** Draws visibleItems rows of the adapter's texts around the current one; dragging up or down moves the current item one row per row height. */
public class WheelView extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private WheelViewAdapter viewAdapter;
	private int currentItem, visibleItems = 5;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index out of the adapter's range is ignored; a change is told to the changing listeners with the old and new index. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; viewAdapter != null && i < viewAdapter.getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(viewAdapter.getItemText(i).toString()));
		}
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight() + itemHeight, widthMeasureSpec),
				resolveSize(visibleItems * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (viewAdapter == null) {
			return;
		}
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			if (i >= 0 && i < viewAdapter.getItemsCount()) {
				paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
				canvas.drawText(viewAdapter.getItemText(i).toString(), getWidth() / 2f, baseline + (i - currentItem) * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / itemHeight);
			if (rows != 0 && viewAdapter != null) {
				lastY -= rows * itemHeight;
				setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows)));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}

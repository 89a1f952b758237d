package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with a letter index bar on the right. The letters come from the adapter's
 * SectionIndexer; touching or sliding over one jumps to its section.
 */
public class IndexableListView extends ListView {

	private boolean indexEnabled;
	private boolean indexing;
	private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private float getIndexBarWidth() {
		return 20 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionIndexer indexer = getIndexer();
		if (!indexEnabled || indexer == null || indexer.getSections() == null) {
			return;
		}
		Object[] sections = indexer.getSections();
		if (sections.length == 0) {
			return;
		}
		float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
		indexPaint.setColor(Color.GRAY);
		indexPaint.setTextAlign(Paint.Align.CENTER);
		indexPaint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().density));
		float x = getWidth() - getIndexBarWidth() / 2;
		for (int i = 0; i < sections.length; i++) {
			float y = getPaddingTop() + itemHeight * i + (itemHeight - indexPaint.ascent() - indexPaint.descent()) / 2;
			canvas.drawText(String.valueOf(sections[i]), x, y, indexPaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && indexEnabled && getIndexer() != null
				&& ev.getX() >= getWidth() - getIndexBarWidth()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		SectionIndexer indexer = getIndexer();
		Object[] sections = indexer == null ? null : indexer.getSections();
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			indexing = indexEnabled && sections != null && sections.length > 0
					&& ev.getX() >= getWidth() - getIndexBarWidth();
		}
		if (!indexing) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			indexing = false;
		} else if (sections != null && sections.length > 0) {
			int section = (int) ((ev.getY() - getPaddingTop()) * sections.length / (getHeight() - getPaddingTop() - getPaddingBottom()));
			section = Math.max(0, Math.min(sections.length - 1, section));
			setSelection(indexer.getPositionForSection(section));
		}
		return true;
	}
}

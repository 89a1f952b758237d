package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header row stays pinned at the top once scrolled there. The adapter
 * implements PinnedSectionListAdapter to tell which row types are section headers.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	AbsListView.OnScrollListener delegateScrollListener;
	private final PinnedDataObserver dataObserver = new PinnedDataObserver(this);
	private ListAdapter observedAdapter;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int translateY;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new PinnedScrollListener(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		delegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		clearPinnedShadow();
		super.setAdapter(adapter);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		post(new PinnedSectionRunner(this));
	}

	static boolean isPinnedViewType(ListAdapter adapter, int viewType) {
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
	}

	/**
	 * Returns the position of the nearest section header at or before position, or -1 when there is
	 * none
	 */
	int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinnedViewType(adapter, adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	void clearPinnedShadow() {
		pinnedView = null;
		pinnedPosition = -1;
		translateY = 0;
	}

	void updatePinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		if (visibleItemCount < 2) {
			clearPinnedShadow();
			return;
		}
		ListAdapter adapter = getAdapter();
		if (pinnedView == null || pinnedPosition != sectionPosition) {
			View view = adapter.getView(sectionPosition, null, this);
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			pinnedView = view;
			pinnedPosition = sectionPosition;
		}
		// The next section header coming up pushes the pinned header up
		translateY = 0;
		int bottom = getPaddingTop() + pinnedView.getHeight();
		for (int i = 1; i < visibleItemCount && i < getChildCount(); i++) {
			int position = firstVisibleItem + i;
			if (position > sectionPosition && isPinnedViewType(adapter, adapter.getItemViewType(position))) {
				int top = getChildAt(i).getTop();
				if (top < bottom) {
					translateY = top - bottom;
				}
				break;
			}
		}
		invalidate();
	}

	void recreatePinnedShadow() {
		clearPinnedShadow();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
			int first = getFirstVisiblePosition();
			int sectionPosition = findSectionPosition(first);
			if (sectionPosition > -1) {
				updatePinnedShadow(sectionPosition, first, getLastVisiblePosition() - first + 1);
			}
		}
		invalidate();
	}

	void refreshPinnedSection() {
		recreatePinnedShadow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
			drawChild(canvas, pinnedView, getDrawingTime());
			canvas.restore();
		}
	}
}

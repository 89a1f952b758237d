// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/** Each row is [content | menu buttons]; the buttons show when the row is swiped left or smoothOpenMenu(position) is called. */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** false closes the menu */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);
		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private MenuRow mOpenRow, mTouchRow;
	private boolean mSwiping;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at this list position (header rows count), if it is on screen. */
	public void smoothOpenMenu(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof MenuRow) {
			((MenuRow) row).setOpen(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchRow = row instanceof MenuRow ? (MenuRow) row : null;
			if (mOpenRow != null && mOpenRow != mTouchRow) {
				mOpenRow.setOpen(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchRow.position);
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				mTouchRow.setOpen(ev.getX() < mDownX);
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchRow.position);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** A row: the adapter's view and, beside it, the buttons of the menu made by the creator for its view type. */
	private class MenuRow extends LinearLayout {
		final View content;
		final LinearLayout menuView;
		int position;

		MenuRow(View content, final SwipeMenu menu) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			addView(content, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1f));
			menuView = new LinearLayout(getContext());
			menuView.setVisibility(GONE);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				LinearLayout button = new LinearLayout(getContext());
				button.setOrientation(VERTICAL);
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.background);
				if (item.icon != null) {
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(item.icon);
					button.addView(icon);
				}
				if (item.title != null) {
					TextView title = new TextView(getContext());
					title.setText(item.title);
					title.setGravity(Gravity.CENTER);
					if (item.titleSize > 0) {
						title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
					}
					title.setTextColor(item.titleColor);
					button.addView(title);
				}
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener == null || !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							setOpen(false);
						}
					}
				});
				menuView.addView(button, new LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		void setOpen(boolean open) {
			if (open && mOpenRow != null && mOpenRow != this) {
				mOpenRow.setOpen(false);
			}
			menuView.setVisibility(open && menuView.getChildCount() > 0 ? VISIBLE : GONE);
			mOpenRow = open ? this : mOpenRow == this ? null : mOpenRow;
		}
	}

	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = mAdapter.getView(position, row != null ? row.content : null, parent);
			if (row == null || row.content != content) {
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				SwipeMenu menu = new SwipeMenu();
				menu.setViewType(mAdapter.getItemViewType(position));
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new MenuRow(content, menu);
			} else {
				row.setOpen(false);
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}

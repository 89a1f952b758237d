// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

	public interface OnRefreshListener<V extends View> { void onRefresh(PullToRefreshBase<V> refreshView); }

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener { void onLastItemVisible(); }

	private final T mRefreshableView;
	final FrameLayout mRefreshableViewWrapper;
	private final TextView mHeaderLayout;
	private final int mTouchSlop, mPullThreshold;
	private Mode mMode = Mode.PULL_FROM_START, mCurrentMode = Mode.PULL_FROM_START;
	private boolean mRefreshing, mOverScrollEnabled = true, mFilterTouchEvents = true, mPulling;
	private int mRefreshCount;
	private float mDownX, mDownY;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new TextView(context);
		mHeaderLayout.setGravity(Gravity.CENTER);
		mHeaderLayout.setPadding(0, mTouchSlop, 0, mTouchSlop);
		mHeaderLayout.setText("正在载入...");
		mHeaderLayout.setVisibility(GONE);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setVisibility(VISIBLE); // it was made from this view's attrs; its own visibility follows this view's
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
	}

	private boolean isPullToRefreshEnabled() {
		return mMode != Mode.DISABLED && mMode != Mode.MANUAL_REFRESH_ONLY;
	}

	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	public void setPullToRefreshOverScrollEnabled(boolean enable) {
		mOverScrollEnabled = enable;
	}

	public final void setFilterTouchEvents(boolean filter) {
		mFilterTouchEvents = filter;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = null;
		mOnRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.setVisibility(GONE);
		}
	}

	/** Shows the header and calls the refresh listener once the main looper gets to it (after the header scroll in the library). */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			startRefresh(mCurrentMode, true);
		}
	}

	/** What releasing a pull from that end (PULL_FROM_START or PULL_FROM_END) past the threshold does; false when the mode doesn't allow it. */
	public final boolean pullToRefresh(Mode from) {
		if (isRefreshing() || !isPullToRefreshEnabled() || (mMode != from && mMode != Mode.BOTH)) {
			return false;
		}
		startRefresh(from, false);
		return true;
	}

	private void startRefresh(Mode from, boolean doScroll) {
		mCurrentMode = from;
		mRefreshing = true;
		mHeaderLayout.setVisibility(VISIBLE);
		final int count = ++mRefreshCount;
		if (!doScroll) {
			callRefreshListener();
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mRefreshing && count == mRefreshCount) {
					callRefreshListener();
				}
			}
		});
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** The end a pull of (dx, dy) comes from, or null when it is no pull this view takes. */
	private Mode pullFrom(float dx, float dy) {
		if (isRefreshing() || !isPullToRefreshEnabled() || Math.abs(dy) < mTouchSlop
				|| (mFilterTouchEvents && Math.abs(dx) > Math.abs(dy))) {
			return null;
		}
		Mode from = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		boolean ready = from == Mode.PULL_FROM_START ? isReadyForPullStart() : isReadyForPullEnd();
		return ready && (mMode == from || mMode == Mode.BOTH) ? from : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
			mPulling = pullFrom(ev.getX() - mDownX, ev.getY() - mDownY) != null;
		}
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mPulling = false;
			return isPullToRefreshEnabled();
		case MotionEvent.ACTION_MOVE:
			if (!mPulling) {
				mPulling = pullFrom(ev.getX() - mDownX, ev.getY() - mDownY) != null;
			}
			return mPulling;
		case MotionEvent.ACTION_UP:
			if (mPulling) {
				mPulling = false;
				float dy = ev.getY() - mDownY;
				Mode from = pullFrom(ev.getX() - mDownX, dy);
				if (from != null && Math.abs(dy) >= mPullThreshold) {
					startRefresh(from, true);
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			return false;
		}
		return false;
	}
}

package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that loops: one page is added before and after the real pages, and coming to rest on
 * one jumps back to its real page.
 * setCurrentItem and the page listener use real positions.
 */
public class LoopViewPager extends ViewPager {

	LoopPagerAdapter adapter;
	OnPageChangeListener listener;

	public LoopViewPager(Context context) {
		super(context);
		super.setOnPageChangeListener(new LoopPageChangeListener(this));
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new LoopPageChangeListener(this));
	}

	@Override
	public void setAdapter(PagerAdapter realAdapter) {
		adapter = realAdapter == null ? null : new LoopPagerAdapter(realAdapter);
		super.setAdapter(adapter);
		if (adapter != null) {
			setCurrentItem(0, false);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(adapter == null ? item : item + 1);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(adapter == null ? item : item + 1, smoothScroll);
	}

	static class LoopPagerAdapter extends PagerAdapter {
		final PagerAdapter realAdapter;

		LoopPagerAdapter(PagerAdapter realAdapter) {
			this.realAdapter = realAdapter;
			// A change of the real pages is passed on to the pager.
			realAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		int toRealPosition(int position) {
			int realCount = realAdapter.getCount();
			if (realCount == 0) {
				return 0;
			}
			return ((position - 1) % realCount + realCount) % realCount;
		}

		@Override
		public int getCount() {
			int realCount = realAdapter.getCount();
			return realCount == 0 ? 0 : realCount + 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return realAdapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			realAdapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return realAdapter.isViewFromObject(view, object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			realAdapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			realAdapter.finishUpdate(container);
		}
	}
}

/*
 * Base activity for a swipe-to-refresh list whose rows come from abstract hooks that subclasses
 * implement (hasData, getDataCount, getItemData, getItemView). onCreate sets the layout, wires the
 * SwipeRefreshLayout and the ListView, calls setupViews, and then attaches a private adapter. The
 * adapter shows one guide row when there is no data. Otherwise it shows the data rows, followed by
 * one footer row if the footer is enabled. Subclasses change their data and then call refreshList,
 * and tapping the footer row calls loadMore.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.feature.yabe.ui.view.EmptyGuideView;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;

public abstract class BaseListSwipeActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	protected SwipeRefreshLayout swipeRefreshLayout;

	protected ListView listView;

	protected EmptyGuideView guideView;

	protected boolean autoLoadEnabled = true;

	protected boolean footerEnabled = true;

	protected LoadMoreView footerView;

	private SwipeListAdapter listAdapter;

	protected String guideHint;

	private boolean errorState = false;

	protected String emptyText = "Ta还没留下任何蛛丝马迹";

	public int getLayoutId() {
		return R.layout.activity_swipe_base;
	}

	/**
	 * Runs in onCreate after listView is found but before setAdapter, so code here can still
	 * configure the list before it has an adapter.
	 */
	public void setupViews() {

	}

	public abstract boolean hasData();

	protected abstract void loadMore();

	public abstract int getDataCount();

	public abstract Object getItemData(int pos);

	public abstract View getItemView(int pos, View convertView,
			ViewGroup parent);

	/**
	 * Only asks the list to redraw, so subclasses must update the data behind hasData and
	 * getDataCount before calling this.
	 */
	protected void refreshList() {
		listAdapter.notifyDataSetChanged();
	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	public boolean isErrorState() {
		return errorState;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the findViewById calls, which look up base_swipe and swipe_listview in
		// this layout.
		setupLayout(getLayoutId());

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.base_swipe);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_a,
				R.color.swipe_b, R.color.swipe_c, R.color.swipe_d);

		listView = (ListView) findViewById(R.id.swipe_listview);

		setupViews();

		listAdapter = new SwipeListAdapter();
		listView.setAdapter(listAdapter);
		listView.setDivider(getResources().getDrawable(R.drawable.transparent));
		listView.setSelector(getResources()
				.getDrawable(R.drawable.transparent));
		listView.setOnItemClickListener(this);

		// The footer and guide views are built once and reused by getView for every footer and
		// guide row.
		footerView = new LoadMoreView(this);
		guideView = new EmptyGuideView(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A header view shifts the adapter position by one
		int index = -1;
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			index = position - 1;
		} else {
			index = position;
		}

		// Example: 5 items with the footer enabled give a count of 6, so index 5 is the footer and
		// triggers loadMore. With no data the count is 1, so a tap on the guide row (index 0) also
		// calls loadMore while the footer is enabled.
		if (isFooterEnabled() && index == (listAdapter.getCount() - 1)) {
			loadMore();
		}
	}

	private class SwipeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// No data gives exactly one guide row, whatever the footer setting; otherwise each
			// data item plus one row for the footer if it is enabled.
			return !hasData() ? 1 : isFooterEnabled() ? (getDataCount() + 1)
					: getDataCount();
		}

		@Override
		public Object getItem(int position) {

			// The footer and guide positions have no data object and return null.
			return hasData()
					&& (position < BaseListSwipeActivity.this.getDataCount()) ? BaseListSwipeActivity.this
					.getItemData(position) : null;
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, so ids cannot tell rows apart in click callbacks.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View result = null;

			if (!hasData() && position == 0) {

				if (guideView == null) {
					guideView = new EmptyGuideView(BaseListSwipeActivity.this);
				}

				// Outside the error state the guide shows emptyText with type -1; in the error
				// state the type is 0 when guideHint is empty and 1 otherwise.
				if (!isErrorState()) {
					guideView.setPrompt(emptyText);
					guideView.setGuideType(-1);
				} else {
					if (TextUtils.isEmpty(guideHint)) {
						guideView.setGuideType(0);
					} else {
						guideView.setGuideType(1);
					}

				}
				guideView.setPendingRemoval(true);
				result = guideView;
			} else {

				// All rows share one view type, so the convertView passed to getItemView may be
				// the footer or the guide view.
				if (position == (getCount() - 1) && isFooterEnabled()) {
					result = footerView;
				} else {
					result = getItemView(position, convertView, parent);
				}
			}

			return result;
		}
	}
}

/*
 * Fragment version of the same list scheme, built on a PullToRefreshListView. initViews wires the
 * refresh, last-item and click listeners. An internal adapter maps the abstract data hooks to rows
 * plus one footer row, or to a single guide row when there is no data. Scrolling to the last item
 * and tapping the footer both reach onLastItemVisible. A loadingMore flag, set through
 * setLoadingMore, picks the guide type for the empty row.
 */
package com.valvarel.feature.yabe.ui;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseListTitleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	protected PullToRefreshListView pullToRefreshList;

	protected EmptyGuideView guideView;

	protected boolean autoLoadEnabled = true;

	protected boolean footerEnabled = true;

	protected LoadMoreView footerView;

	protected String guideHint;

	private boolean loadingMore = false;

	private TitleListAdapter listAdapter;

	@Override
	protected void initViews() {

		// The view comes from activity_common_list, the layout getLayoutId returns.
		pullToRefreshList = (PullToRefreshListView) findView(R.id.lv_list);

		listAdapter = new TitleListAdapter();
		// The adapter goes on the pull-to-refresh wrapper, but the divider and selector must be
		// set on the inner ListView from getRefreshableView.
		pullToRefreshList.setAdapter(listAdapter);
		pullToRefreshList.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.transparent));
		pullToRefreshList.getRefreshableView().setSelector(
				getResources().getDrawable(R.drawable.transparent));
		pullToRefreshList.setOnLastItemVisibleListener(this);
		pullToRefreshList.setOnItemClickListener(this);
		pullToRefreshList.setOnRefreshListener(this);

		footerView = new LoadMoreView(getActivity());
		guideView = new EmptyGuideView(getActivity());

		// Pulling can still start a refresh, but over-scrolling at the ends of the list does not.
		pullToRefreshList.setPullToRefreshOverScrollEnabled(false);
		pullToRefreshList.setPullToRefreshEnabled(true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_common_list;
	}

	public abstract boolean hasData();

	public abstract int getDataCount();

	public abstract Object getItemData(int pos);

	public abstract View getItemView(int pos, View convertView,
			ViewGroup parent);

	protected void refreshList() {
		listAdapter.notifyDataSetChanged();
	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	protected void setLoadingMore() {
		loadingMore = true;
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

		if (isFooterEnabled() && index == (listAdapter.getCount() - 1)) {
			// A footer tap reuses the callback the list fires when its last item becomes visible,
			// so both paths load the next page through one method.
			onLastItemVisible();
		}
	}

	private class TitleListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Same counting as the activity: one guide row when empty, otherwise the items plus
			// one footer row if it is enabled.
			return !hasData() ? 1 : isFooterEnabled() ? (getDataCount() + 1)
					: getDataCount();
		}

		@Override
		public Object getItem(int position) {

			// The footer and guide positions return null.
			return hasData() && (position < getDataCount()) ? getItemData(position)
					: null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View result = null;

			if (!hasData() && position == 0) {

				if (guideView == null) {
					guideView = new EmptyGuideView(getActivity());
				}

				// Type -1 while not loading more; during a load the type is 0 when guideHint is
				// empty and 1 otherwise.
				if (!isLoadingMore()) {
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

				// The last position is the footer only when it is enabled; with the footer
				// disabled every position is a data row.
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

/*
 * Base for list screens. A PullToRefreshListView is backed by a private adapter that adds an
 * empty-state row and a load-more footer around rows from hasItems, getItemCount, getItem and
 * getItemView. Subclasses start loads in onRefresh. When a reply arrives they call markLoaded, set
 * hasMore and errorMessage, then call refreshAdapter. Those fields decide which special row the
 * adapter draws. Tapping the footer calls onLastItemVisible, the same hook the list fires when
 * scrolled to its end.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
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

/**
 * &ListAvtivity之基類
 */
public abstract class BaseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public abstract boolean hasItems();

	public abstract int getItemCount();

	public abstract Object getItem(int position);

	public int getLayoutId() {
		return R.layout.activity_common_list;
	}

	protected PullToRefreshListView listView;
	private ItemListAdapter adapter;

	/**
	 * Starts true and is not changed here; subclasses read it to decide whether a reply replaces
	 * or extends their rows.
	 */
	protected boolean refreshing = true;
	/**
	 * While true the adapter appends the footer row; subclasses clear it when a reply brings no
	 * more rows.
	 */
	protected boolean hasMore = true;

	protected LoadMoreView footerView;
	protected EmptyGuideView emptyView;
	protected String errorMessage;

	/**
	 * False until markLoaded; before that the empty row shows the emptyText prompt instead of a
	 * result guide.
	 */
	private boolean hasLoaded = false;
	/**
	 * Prompt shown in the empty row before the first load finishes; subclasses may replace it.
	 */
	protected String emptyText = "Ta\u8fd8\u6ca1\u7559\u4e0b\u4efb\u4f55\u86db\u4e1d\u9a6c\u8ff9";

	public boolean hasMoreItems() {
		return hasMore;
	}

	public boolean isLoaded() {
		return hasLoaded;
	}

	protected void markLoaded() {
		this.hasLoaded = true;
	}

	protected void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout lives inside the title bar view, so setupLayout must run before lv_list can
		// be found.
		setupLayout(getLayoutId());
		this.listView = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new ItemListAdapter();
		listView.setAdapter(adapter);
		// 设置ListView分割线和选定风格,透明
		listView.getRefreshableView().setDivider(getResources().getDrawable(
				R.drawable.transparent));
		listView.getRefreshableView().setSelector(getResources().getDrawable(
				R.drawable.transparent));
		listView.setOnLastItemVisibleListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		footerView = new LoadMoreView(this);
		emptyView = new EmptyGuideView(this);
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setPullToRefreshEnabled(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 因为HeaderView占位了一位，所以需要position-1才为对应itemview
		int itemPosition = position;
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			itemPosition--;
		}
		// Example: 5 rows plus the footer give a count of 6; with the header, tap position 6
		// becomes 5, the footer, which asks for more. With no rows, the single empty row is also
		// count - 1, so tapping it asks for more while hasMore is true.
		if (hasMoreItems() && itemPosition == adapter.getCount() - 1) {
			onLastItemVisible();
		}
	}

	private class ItemListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// No rows gives 1 for the empty-state row; otherwise the footer adds one while hasMore
			// is true, e.g. 5 rows give 6.
			return !hasItems() ? 1 : hasMoreItems() ? getItemCount() + 1 : getItemCount();
		}

		@Override
		public Object getItem(int position) {
			// Null for the empty row and for the footer.
			return hasItems() && position < getItemCount() ? BaseListActivity.this
					.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			// The guide type is -1 before the first load, 0 after a load without error, and 1 when
			// errorMessage is set.
			if (!hasItems() && position == 0) {
				if (emptyView == null) {
					emptyView = new EmptyGuideView(BaseListActivity.this);
				}

				if (isLoaded()) {
					if (TextUtils.isEmpty(errorMessage)) {
						emptyView.setGuideType(0);
					} else {
						emptyView.setGuideType(1);
					}
				} else {
					emptyView.setPrompt(emptyText);
					emptyView.setGuideType(-1);
				}
				emptyView.setPendingRemoval(true);
				itemView = emptyView;
			} else if (position == getCount() - 1 && hasMoreItems()) {
				itemView = footerView;
			} else {
				itemView = getItemView(position, convertView, parent);
			}
			return itemView;
		}
	}
}

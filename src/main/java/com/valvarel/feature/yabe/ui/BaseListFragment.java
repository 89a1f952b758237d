/*
 * Fragment version of BaseListActivity without a title bar. It inflates getLayoutId's layout once
 * and wires a PullToRefreshListView to a private adapter. initViews starts the first load through
 * setRefreshing. Subclasses supply rows via hasItems, getItemCount, getItem, getItemView and
 * isItemEnabled, and may add view types. They receive NetworkTask replies in onResponse from the
 * handler created in onAttach. Unlike the activity version, the adapter reports no rows when
 * empty, so the empty state comes from the list's own empty view. A code 46000 reply always opens
 * LoginNewActivity and finishes the host activity.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.ui.view.EmptyGuideView;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Fragment之基类
 */
public abstract class BaseListFragment extends Fragment implements Handler.Callback,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public abstract boolean hasItems();

	/**
	 * Asked for every position, including the footer at index getItemCount, so overrides must
	 * handle that index.
	 */
	public abstract boolean isItemEnabled(int position);

	protected boolean refreshEnabled = true;

	public abstract Object getItem(int position);

	public abstract int getItemCount();

	/**
	 * Controls the footer row; subclasses clear hasMore when a reply brings no more rows.
	 */
	public boolean hasMoreItems() {
		return hasMore;
	}

	/**
	 * Overrides must keep getItemViewType below this count for every position, footer included,
	 * because ListView recycles views by type.
	 */
	protected int getItemViewTypeCount() {
		return 1;
	}

	protected int getItemViewType(int position) {
		return 0;
	}

	public boolean isLoaded() {
		return hasLoaded;
	}

	/**
	 * Once set, the empty-state guide in getView shows type 0 or 1 instead of the loading type -1.
	 */
	protected void markLoaded() {
		this.hasLoaded = true;
	}

	protected void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	protected PullToRefreshListView listView;
	private ItemListAdapter adapter;

	protected boolean hasMore = true;

	protected LoadMoreView footerView;
	protected EmptyGuideView emptyView;
	protected String errorMessage;

	private boolean hasLoaded = false;

	/**
	 * Searches rootView, so it is usable only after onCreateView has inflated it.
	 */
	private View findView(int id) {
		return rootView.findViewById(id);
	}

	protected void openDialog(int stringId, boolean transparent) {
		// Each call creates and shows a new dialog, keeping only the newest one in dialog for
		// hideDialog.
		dialog = CommonUtils.createLoadingDialog(stringId, this.getActivity(), transparent);
		dialog.show();
	}

	protected void showLoading(int stringId) {
		openDialog(stringId, true);
	}

	/**
	 * Runs once, from onCreateView right after rootView is inflated; overrides must call through
	 * so that listView and adapter exist.
	 */
	protected void initViews() {
		this.listView = (PullToRefreshListView) findView(R.id.lv_list);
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
		footerView = new LoadMoreView(getActivity());
		emptyView = new EmptyGuideView(getActivity());
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setPullToRefreshEnabled(true);
		// Because getCount is 0 without rows, the list shows this view itself whenever the adapter
		// is empty.
		listView.setEmptyView(emptyView);
		// Entering the refreshing state fires onRefresh, which is where subclasses start the first
		// load.
		listView.setRefreshing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 因为HeaderView占位了一位，所以需要position-1才为对应itemview
		int itemPosition = position;
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			itemPosition--;
		}
		// Tapping the footer asks for more rows: 5 rows plus the footer give a count of 6, and
		// header-adjusted position 5 is the footer.
		if (hasMoreItems() && itemPosition == adapter.getCount() - 1) {
			onLastItemVisible();
		}
	}

	private class ItemListAdapter extends BaseAdapter {
		@Override
		public int getViewTypeCount() {
			return getItemViewTypeCount();
		}

		@Override
		public int getCount() {
			// 0 when empty, which leaves the empty state to the list's empty view; otherwise 1
			// extra for the footer while hasMore is true.
			return !hasItems() ? 0 : hasMoreItems() ? getItemCount() + 1 : getItemCount();
		}

		@Override
		public Object getItem(int position) {
			return hasItems() && position < getItemCount() ? BaseListFragment.this
					.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			// Tells the list to show its empty view whenever the subclass has no rows.
			return !hasItems();
		}

		@Override
		public boolean isEnabled(int position) {
			return BaseListFragment.this.isItemEnabled(position);
		}

		@Override
		public int getItemViewType(int position) {
			return BaseListFragment.this.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			// Reached only if position 0 is requested while there are no rows; the guide type is
			// -1 before markLoaded, then 0 or 1 depending on errorMessage.
			if (!hasItems() && position == 0) {
				if (emptyView == null) {
					emptyView = new EmptyGuideView(getActivity());
				}
				if (isLoaded()) {
					if (TextUtils.isEmpty(errorMessage)) {
						emptyView.setGuideType(0);
					} else {
						emptyView.setGuideType(1);
					}
				} else {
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

	private Dialog dialog;

	protected Handler handler;

	protected void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected View rootView;

	protected int getLayoutId() {
		return R.layout.activity_common_list;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		handler = new Handler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated once and reused; later calls detach it from its previous
		// container, since a view that has a parent cannot be added again.
		if (rootView == null) {
			// Inflated without a parent, so it is attached only when the returned view is placed
			// in the fragment's container.
			this.rootView = inflater.inflate(getLayoutId(), null);
			initViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getActivity());
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getActivity());
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	protected abstract void onResponse(int requestCode, NetworkTask networkTask);

	@Override
	public final boolean handleMessage(Message msg) {
		// Messages carrying no NetworkTask are consumed without action.
		if (msg.obj instanceof NetworkTask) {
			int errorCode = ((NetworkTask) msg.obj).getCode();
			// Code 46000 is handled as a token error: broadcast, toast, login screen, then the
			// host activity finishes; onResponse is not called.
			if (errorCode == 46000) {
				getActivity().sendBroadcast(
						new Intent("com.valvarel.LINK_ACTION_ERROR_TOKEN"));
				CommonUtils.showToast(
						this.getActivity(),
						getResources().getString(R.string.token_error));
				this.startActivity(new Intent(this.getActivity(),
						LoginNewActivity.class));
				this.getActivity().finish();
			} else {
				onResponse(msg.what, (NetworkTask) msg.obj);
			}
		}
		return true;
	}
}

/*
 * Shows a list of users loaded by request code 12 in a pull-to-refresh list built on
 * BaseListActivity. onCreate puts the list into the refreshing state. That triggers onRefresh,
 * which hands a NetworkTask carrying this activity's handler to ServiceManager. onResponse then
 * fills users from the reply and redraws the base adapter. The adapter gets its rows from
 * hasItems, getItemCount and getItemView. onItemClick turns a tapped row into a UserInfo and opens
 * ProfileActivity with it.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.UserInfo;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.ui.view.UserInfoItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页
 */
public class AttitionActivity extends BaseListActivity {

	/**
	 * Holds the most recently cast reply data; it is read only inside onResponse.
	 */
	private AttentionUserResult result;
	/**
	 * Rows backing the adapter, in reply order; they are cleared only when refreshing is set,
	 * otherwise each reply appends to them.
	 */
	private List<AttentionUserResult.UserInfo> users = new ArrayList<AttentionUserResult.UserInfo>();

	@Override
	public void goBack(int requestCode) {
		super.goBack(requestCode);
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask networkTask) {
		// Request code 12 is the list load started by onRefresh; any other code is treated as a
		// failure whose message is toasted and kept for the empty view.
		switch (requestCode) {
		case 12: {
			// Marked before parsing, so an empty result shows a result guide rather than the
			// loading prompt.
			markLoaded();
			result = (AttentionUserResult) networkTask.getData();

			// A missing list and an empty array both clear hasMore, which removes the footer row
			// from the base adapter.
			if (result != null && result.data.list != null) {
				if (refreshing) {
					users.clear();
				}
				if (result.data.list.length == 0) {
					hasMore = false;
				}
				for (int i = 0; i < result.data.list.length; i++) {
					users.add(result.data.list[i]);
				}
			} else {
				hasMore = false;
			}
			// Clearing errorMessage makes the base adapter pick guide type 0 for an empty result
			// instead of the error guide.
			errorMessage = "";
			refreshAdapter();
			break;
		}
		default:
			errorMessage = networkTask.getMessage();
			CommonUtils.showToast(this, networkTask.getMessage());
			refreshAdapter();
			break;
		}
		// Runs after both branches, so the pull-to-refresh header closes after every reply.
		listView.onRefreshComplete();
		footerView.showMore();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Continues only while the list is in the refreshing state, as set by a pull or by
		// setRefreshing in onCreate.
		if (!listView.isRefreshing()) {
			return;
		}
		NetworkTask networkTask = new NetworkTask(12);
		networkTask.setHandler(handler);
		ServiceManager.getInstance().onResponse(networkTask);
	}

	@Override
	public boolean hasItems() {
		return users.size() != 0;
	}

	@Override
	public int getItemCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUserInfo(position);
	}

	public AttentionUserResult.UserInfo getUserInfo(int position) {
		return users.get(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		UserInfoItemView userInfoItemView;
		// The base adapter reports a single view type, so convertView may be its empty or footer
		// view; only a UserInfoItemView is reused.
		if (convertView instanceof UserInfoItemView) {
			userInfoItemView = (UserInfoItemView) convertView;
		} else {
			userInfoItemView = new UserInfoItemView(this.getApplication());
		}
		userInfoItemView.setUserInfo(getUserInfo(position));
		return userInfoItemView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.in_attition));
		// Entering the refreshing state fires onRefresh, which starts the first load.
		listView.setRefreshing();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 因为HeaderView占位了一位，所以需要position-1才为对应itemview
		int contentPosition = position;
		// With a header, ListView position 1 maps to users index 0.
		if (parent.getAdapter() instanceof HeaderViewListAdapter) {
			contentPosition--;
		}
		// 空视图或加载更多项不对应任何用户，交给基类处理
		if (contentPosition < 0 || contentPosition >= users.size()) {
			super.onItemClick(parent, view, position, id);
			return;
		}
		AttentionUserResult.UserInfo userInfo = getUserInfo(contentPosition);
		Intent intent = new Intent(this, ProfileActivity.class);
		// Copies the row's fields into the UserInfo model, which is passed to ProfileActivity
		// under the key param_userinfo.
		UserInfo userinfo = new UserInfo();
		userinfo.setUser_id(userInfo.id);
		userinfo.setNickname(userInfo.nickname);
		userinfo.setHead_pic(userInfo.head_pic);
		userinfo.setUser_id(userInfo.favor_user_id);
		intent.putExtra("param_userinfo", userinfo);
		startActivity(intent);
	}

}

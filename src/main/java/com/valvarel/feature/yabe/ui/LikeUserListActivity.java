package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.FindUsersResult;
import com.valvarel.feature.yabe.ui.adapters.UserListAdapter;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Users who liked: extra "likeuser" is the post or item id; request 75 fetches all users at once. A
 * tap on a row opens that user's profile.
 */
public class LikeUserListActivity extends BaseListActivity {

	private List<FindUsersResult.Users> users = new ArrayList<FindUsersResult.Users>();
	private UserListAdapter userAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("赞过的人");
		userAdapter = new UserListAdapter(this, users);
		// No paging
		hasMore = false;
		listView.setRefreshing();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		NetworkTask task = new NetworkTask(75);
		task.putParam("id", getIntent().getStringExtra("likeuser"));
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	protected void onResponse(int what, NetworkTask task) {
		if (what == 75) {
			markLoaded();
			if (task.getCode() == 1) {
				FindUsersResult result = (FindUsersResult) task.getData();
				users.clear();
				if (result.data != null && result.data.list != null) {
					users.addAll(Arrays.asList(result.data.list));
				}
				errorMessage = "";
			} else {
				errorMessage = task.getMessage();
				CommonUtils.showToast(this, errorMessage);
			}
			refreshAdapter();
			listView.onRefreshComplete();
		}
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
		return users.get(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		// The row views and clicks (opening ProfileActivity) come from UserListAdapter
		return userAdapter.getView(position, convertView, parent);
	}
}

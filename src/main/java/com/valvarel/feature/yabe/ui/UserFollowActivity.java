/*
 * Lists the users someone follows in a single request. loadFollowing sends request 67 with the
 * "link_user_id" extra. Each successful reply replaces followingUsers before refreshList creates
 * or notifies the adapter and stops the spinner. It reuses the fans screen's layouts and view ids,
 * and its row binding and follow-button taps behave the same way. Swipe refresh and every resume
 * after the first reply reload the whole list.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.AttentionUserResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserFollowActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		ViewHolderAdapter.ViewBinder {
	private ListView followList;
	private SwipeRefreshLayout refreshLayout;
	private ViewHolderAdapter followAdapter;

	/**
	 * Filled from the reply's array through Arrays.asList; with no paging it holds the whole last
	 * successful reply.
	 */
	private List<Object> followingUsers = new ArrayList<Object>();

	private void loadFollowing() {
		NetworkTask task = new NetworkTask(67);
		String id = getIntent().getStringExtra("link_user_id");
		// A missing extra is sent as an empty string.
		task.putParam("link_user_id", id != null ? id : "");
		task.setHandler(handler);

		ServiceManager.getInstance().onResponse(task);
	}

	private void updateFollowButton(View view) {
		TextView button = (TextView) view;

		button.setText(button.isSelected() ? "已关注" : "＋关注");
		button.setTextColor(button.isSelected() ? getResources().getColor(
				R.color.text_grey) : getResources()
				.getColor(R.color.text_red));
	}

	private void refreshList() {
		if (this.followAdapter == null) {
			int[] ids = { R.id.item_fans_head, R.id.item_fans_content,
					R.id.item_fans_attention };
			this.followAdapter = new ViewHolderAdapter(this,
					this.followingUsers, R.layout.view_item_fans, null, ids,
					this);
			this.followList.setAdapter(this.followAdapter);
		} else {
			this.followAdapter.notifyDataSetChanged();
		}

		if (this.refreshLayout.isRefreshing()) {
			this.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task) {
		if (requestCode == 67) {
			if (task.getCode() == 1) {
				AttentionUserResult result = (AttentionUserResult) task
						.getData();
				// Emptied and refilled in place, so the list object handed to ViewHolderAdapter is
				// never swapped for another.
				this.followingUsers.clear();
				this.followingUsers.addAll(Arrays.asList(result.data.list));
				refreshList();
			}
		}
	}

	@Override
	public void onBind(View view, ViewHolderAdapter.ViewHolder viewHolder,
			Object value, int index) {
		AttentionUserResult.UserInfo userInfo = (AttentionUserResult.UserInfo) value;

		ImageLoader.getInstance().displayImage(userInfo.head_pic,
				viewHolder.imageViews.get(0), CommonUtils.imageOptions);
		viewHolder.imageViews.get(0).setTag(userInfo.id);
		viewHolder.imageViews.get(0).setOnClickListener(this);
		
		viewHolder.textViews.get(0).setText(userInfo.nickname);

		// On the logged-in user's own row the follow button is made invisible, keeping its space.
		if (userInfo.id.equalsIgnoreCase(ServiceManager.getInstance()
				.getValidAccount().getId())) {
			viewHolder.textViews.get(1).setVisibility(View.INVISIBLE);
		} else {
			viewHolder.textViews.get(1).setVisibility(View.VISIBLE);
		}
		// follow_type 1 or 3 marks the button selected, which updateFollowButton shows as grey
		// "已关注".
		viewHolder.textViews
				.get(1)
				.setSelected(
						userInfo.follow_type == 3
								|| userInfo.follow_type == 1);
		updateFollowButton(viewHolder.textViews.get(1));
		viewHolder.textViews.get(1).setTag(userInfo.id);
		viewHolder.textViews.get(1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_fans_attention:
			// Selected sends request 81, unselected 82, with the row's user id tag; the state
			// flips before any reply, and onResponse here handles only 67.
			NetworkTask task = v.isSelected() ? new NetworkTask(81)
					: new NetworkTask(82);
			task.setHandler(handler);
			task.putParam("id", v.getTag());
			ServiceManager.getInstance().onResponse(task);
			v.setSelected(!v.isSelected());
			updateFollowButton(v);
			break;
		case R.id.item_fans_head:
			startActivity(new Intent(this, ProfileActivity.class).putExtra(
					"msg_user", v.getTag().toString()));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_fans);
		setTitle("TA的关注");

		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fans_swiper);
		this.followList = (ListView) findViewById(R.id.fans_listview);

		this.refreshLayout.setColorSchemeResources(R.color.swipe_a,
				R.color.swipe_b, R.color.swipe_c, R.color.swipe_d);
		// The spinner is switched on before the first load and turned off by refreshList only
		// after a successful reply.
		this.refreshLayout.setRefreshing(true);
		this.refreshLayout.setOnRefreshListener(this);
		loadFollowing();

		this.followList.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		loadFollowing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the resume that follows onCreate, because only the first successful reply creates
		// the adapter.
		if (followAdapter != null) {
			loadFollowing();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes followingUsers directly, as no header or footer is added to this list.
		AttentionUserResult.UserInfo userInfo = (AttentionUserResult.UserInfo) followingUsers
				.get(position);
		startActivity(new Intent(this, ProfileActivity.class).putExtra(
				"msg_user", userInfo.id));
	}
}

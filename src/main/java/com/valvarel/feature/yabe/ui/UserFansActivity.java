/*
 * Lists a user's fans with paging. loadFans sends request 94 with the user id, startRow and
 * pageSize as JSON; onResponse stores the pager total, replaces or extends fans and calls
 * refreshList. refreshList builds the adapter and footer once, then only notifies, and shows the
 * load-more footer while fewer rows than the total are held. onBind wires each row's avatar and
 * follow button to onClick. Pull-to-refresh and returning to the screen reload from row 0.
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
import com.valvarel.feature.yabe.protocol.models.FansList;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserFansActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		ViewHolderAdapter.ViewBinder {
	private ListView fansList;
	private SwipeRefreshLayout refreshLayout;
	private ViewHolderAdapter fansAdapter;
	private LoadMoreView loadMoreFooter;

	/**
	 * Entries are FansList.FansItems, typed as Object to fit ViewHolderAdapter, which receives
	 * this list in refreshList.
	 */
	private List<Object> fans = new ArrayList<Object>();
	/**
	 * Offset of the next request. Example with total 250: row 0 loads 100 and the footer shows;
	 * footer taps set 100, then 200, reaching 250 and hiding it.
	 */
	private int startRow = 0;
	private int pageSize = 100;
	private int totalCount;

	private void loadFans() {
		NetworkTask task = new NetworkTask(94);
		String user = getIntent().getStringExtra("user_fans_json");
		EasyMap map = new EasyMap();
		map.put("user_id", user != null ? user : "");
		map.put("start_row", startRow);
		map.put("page_size", pageSize);
		task.putParam("user_fans_json", AndroidUtils.toJson(map));
		task.setHandler(handler);

		ServiceManager.getInstance().onResponse(task);
	}

	private void updateFollowButton(View view) {
		TextView button = (TextView) view;

		// Only the selected state drives the label and colour: selected shows grey "已关注",
		// unselected red "＋关注".
		button.setText(button.isSelected() ? "已关注" : "＋关注");
		button.setTextColor(button.isSelected() ? getResources().getColor(
				R.color.text_grey) : getResources()
				.getColor(R.color.text_red));
	}

	private void refreshList() {
		if (this.fansAdapter == null) {
			int[] ids = { R.id.item_fans_head, R.id.item_fans_content,
					R.id.item_fans_attention };
			this.fansAdapter = new ViewHolderAdapter(this, this.fans,
					R.layout.view_item_fans, null, ids, this);
			this.fansList.setAdapter(this.fansAdapter);
			this.fansList.addFooterView(loadMoreFooter);
		} else {
			this.fansAdapter.notifyDataSetChanged();
		}

		if (fans.size() < totalCount) {
			loadMoreFooter.showMore();
		} else {
			loadMoreFooter.hide();
		}

		if (this.refreshLayout.isRefreshing()) {
			this.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task) {
		if (requestCode == 94) {
			if (task.getCode() == 1) {
				FansList result = (FansList) task.getData();
				totalCount = result.data.pager.total;
				// Only a reply for row 0 clears the list, so a refresh replaces rows while a
				// footer load appends; codes other than 1 change nothing.
				if (startRow == 0) {
					this.fans.clear();
				}
				this.fans.addAll(result.data.list);
				refreshList();
			}
		}
	}

	@Override
	public void onBind(View view, ViewHolderAdapter.ViewHolder viewHolder,
			Object value, int index) {
		FansList.FansItems items = (FansList.FansItems) value;

		ImageLoader.getInstance().displayImage(items.head_pic,
				viewHolder.imageViews.get(0), CommonUtils.imageOptions);
		viewHolder.imageViews.get(0).setTag(items.id);
		viewHolder.imageViews.get(0).setOnClickListener(this);

		viewHolder.textViews.get(0).setText(items.nickname);

		// On the logged-in account's own row the follow button is made invisible, keeping its
		// space.
		if (items.id.equalsIgnoreCase(ServiceManager.getInstance()
				.getValidAccount().getId())) {
			viewHolder.textViews.get(1).setVisibility(View.INVISIBLE);
		} else {
			viewHolder.textViews.get(1).setVisibility(View.VISIBLE);
		}
		// follow_type 1 or 3 marks the button selected; any other value leaves it unselected.
		viewHolder.textViews
				.get(1)
				.setSelected(
						items.follow_type == 3 || items.follow_type == 1);
		updateFollowButton(viewHolder.textViews.get(1));
		viewHolder.textViews.get(1).setTag(items.id);
		viewHolder.textViews.get(1).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_fans_attention:
			// A selected button sends request 81, an unselected one 82, with the row's user id
			// tag; the button flips at once, and onResponse here handles neither reply.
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
		String user = getIntent().getStringExtra("user_fans_json");
		// The extra is compared with the logged-in account id ignoring case; with no account the
		// title is "TA的粉丝".
		if (ServiceManager.getInstance().getValidAccount() != null
				&& ServiceManager.getInstance().getValidAccount().getId()
						.equalsIgnoreCase(user)) {
			setTitle("我的粉丝");
		} else {
			setTitle("TA的粉丝");
		}

		loadMoreFooter = new LoadMoreView(this);
		this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fans_swiper);
		this.fansList = (ListView) findViewById(R.id.fans_listview);

		this.refreshLayout.setColorSchemeResources(R.color.swipe_a,
				R.color.swipe_b, R.color.swipe_c, R.color.swipe_d);
		this.refreshLayout.setOnRefreshListener(this);
		loadFans();

		this.fansList.setOnItemClickListener(this);
		this.refreshLayout.setRefreshing(true);
	}

	@Override
	public void onRefresh() {
		startRow = 0;
		loadFans();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter exists only after a first successful reply, so the resume that follows
		// onCreate sends no second request.
		if (fansAdapter != null) {
			startRow = 0;
			loadFans();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view == loadMoreFooter) {
			// A footer tap loads the next page only when its mode is neither 2 nor 3 and rows
			// remain; startRow becomes the count already held.
			if (loadMoreFooter.getMode() != 3
					&& loadMoreFooter.getMode() != 2
					&& totalCount > fans.size()) {
				loadMoreFooter.showLoading();
				startRow = fans.size();
				loadFans();
			}
		} else {
			FansList.FansItems fansItem = (FansList.FansItems) fans
					.get(position);
			startActivity(new Intent(this, ProfileActivity.class).putExtra(
					"msg_user", fansItem.id));
		}
	}
}

/*
 * Pages through the orders placed on one post (type-100 tasks) and lists each order's avatar,
 * nickname and quantity. The list fills in pages: a swipe refresh clears it and reloads from row
 * 0, and tapping the footer asks for the next page, starting at the number of rows already held.
 * Tapping an avatar opens ProfileActivity for the user id stored in its tag. Nothing is requested
 * when the post_id extra is empty.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.PostOrder;
import com.valvarel.feature.yabe.protocol.models.FindPostOrdersResult;
import com.valvarel.feature.yabe.ui.adapters.ViewHolderAdapter;
import com.valvarel.feature.yabe.ui.view.LoadMoreView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 跟单记录
 *
 */
public class FollowRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ViewHolderAdapter.ViewBinder {

	private ViewHolderAdapter adapter;
	
	private List<Object> orders = new ArrayList<>();
	
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	
	private String postId;
	private String ownerId;
	
	/**
	 * startRow is the offset of the next page, and total is the server's count, which decides
	 * whether the footer offers more.
	 */
	private int startRow = 0;
	private int pageSize = 100;
	private int total = 0;
	
	private LoadMoreView loadMoreFooter;
	
	private EasyMap requestParams = new EasyMap();

	/**
	 * Sends whatever startRow currently holds, so callers set the offset before calling.
	 */
	private void requestOrders() {
		NetworkTask task = new NetworkTask(100);
		task.putParam("post_id", postId);
		task.putParam("ownerId", ownerId);
		task.putParam("startRow", startRow);
		task.putParam("pageSize", pageSize);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	protected void onResponse(int type, NetworkTask task) {
		if (type == 100) {
			if (task.getCode() == 1) {
				FindPostOrdersResult result = (FindPostOrdersResult) task.getData();
				total = result.data.pager.total;
				// Each page is appended to orders; only onRefresh empties it.
				orders.addAll(Arrays.asList(result.data.list));
				// The adapter and footer are created on the first successful reply. Row views are
				// filled in onBind, since no field-name mapping is passed.
				if (adapter == null) {
					adapter = new ViewHolderAdapter(this, orders, R.layout.view_item_follow_record, (String[][]) null, new int[] { R.id.item_follow_record_head, R.id.item_follow_record_name, R.id.item_follow_record_num }, this);
					listView.setAdapter(adapter);
					listView.addFooterView(loadMoreFooter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			// The refresh spinner is stopped whether the request succeeded or failed.
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			// For example, with total 250 and one page of 100 loaded, the footer offers more;
			// after the third page brings 250 rows, it is hidden.
			if (orders.size() < total) {
				loadMoreFooter.showMore();
			} else {
				loadMoreFooter.hide();
			}
		}
	}

	@Override
	public void onRefresh() {
		// The list is cleared and redrawn before the request, so old rows vanish while the first
		// page reloads.
		orders.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		startRow = 0;
		requestOrders();
	}
	
	@Override
	public void onBind(View root, ViewHolderAdapter.ViewHolder holder, Object item, int position) {
		PostOrder order = (PostOrder) item;
		// The view lists follow the id array passed to the adapter: image 0 is the head picture,
		// text 0 the nickname and text 1 the quantity.
		ImageLoader.getInstance().displayImage(order.head_pic, holder.imageViews.get(0), CommonUtils.imageOptions);
		holder.textViews.get(0).setText(order.nickname);
		holder.textViews.get(1).setText(order.quantity + "件");
		// The user id in the tag is what onClick passes to the profile screen.
		holder.imageViews.get(0).setTag(order.user_id);
		holder.imageViews.get(0).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view == loadMoreFooter) {
			// A tap is ignored while the footer is in mode 3. Otherwise the next offset is the row
			// count, e.g. 100 after the first page.
			if (loadMoreFooter.getMode() != 3) {
				loadMoreFooter.showLoading();
				startRow = orders.size();
				requestOrders();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only avatars register this listener, so every click opens the profile of the tagged
		// user.
		startActivity(new Intent(this, ProfileActivity.class).putExtra("msg_user", "" + v.getTag()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.activity_follow_record);
		setTitle("拼单纪录");
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.follow_record_swipe);
		refreshLayout.setColorSchemeResources(R.color.swipe_a, R.color.swipe_b, R.color.swipe_c, R.color.swipe_d);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.follow_record_list);

		postId = getIntent().getStringExtra("post_id");
		ownerId = getIntent().getStringExtra("owner_id");
		
		// The footer and item click listener are created only when there is a post to load.
		if (!TextUtils.isEmpty(postId)) {
			loadMoreFooter = new LoadMoreView(this);
			listView.setOnItemClickListener(this);
			requestOrders();
		}
	}

}

package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.PointsItem;
import com.valvarel.feature.yabe.protocol.models.PointsBillResult;
import com.valvarel.feature.yabe.protocol.models.PointsBillRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * My points: the title shows the current points (extra "point"), the list the points bill (request
 * 93), 20 rows a page
 */
public class PointsActivity extends BaseListActivity {

	private List<PointsItem> bills = new ArrayList<PointsItem>();
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的积分(" + getIntent().getIntExtra("point", 0) + ")");
		listView.setRefreshing();
	}

	/**
	 * Requests one page of the bill from startRow
	 */
	private void requestBills(int startRow) {
		PointsBillRequestParam param = new PointsBillRequestParam();
		param.start_row = startRow;
		param.page_size = pageSize;
		NetworkTask task = new NetworkTask(93);
		task.putParam("user_score_bill_json", param);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		requestBills(0);
	}

	@Override
	public void onLastItemVisible() {
		if (hasMore) {
			refreshing = false;
			footerView.showLoading();
			requestBills(bills.size());
		}
	}

	@Override
	protected void onResponse(int requestCode, NetworkTask task) {
		if (requestCode == 93) {
			markLoaded();
			PointsBillResult result = (PointsBillResult) task.getData();
			if (result == null || result.data == null) {
				listView.onRefreshComplete();
				footerView.showMore();
				return;
			}
			if (refreshing) {
				bills.clear();
			}
			List<PointsItem> page = result.data.points;
			if (page != null) {
				bills.addAll(page);
			}
			hasMore = page != null && page.size() >= pageSize;
			refreshAdapter();
			listView.onRefreshComplete();
			footerView.showMore();
		}
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView instanceof ViewGroup && convertView.findViewById(android.R.id.text2) != null
				? convertView : LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, parent, false);
		PointsItem item = bills.get(position);
		((TextView) itemView.findViewById(android.R.id.text1)).setText(item.action_name + "  " + item.score + "分");
		((TextView) itemView.findViewById(android.R.id.text2)).setText(item.create_time);
		return itemView;
	}

	@Override
	public boolean hasItems() {
		return bills.size() != 0;
	}

	@Override
	public int getItemCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}
}

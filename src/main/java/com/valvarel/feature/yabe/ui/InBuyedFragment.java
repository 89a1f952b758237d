/*
 * Pages transaction items from the service into a pull-to-refresh list, 25 at a time, drawing each
 * row with BidTransactionItemView. onRefresh requests from row 0 and onLastItemVisible from the
 * current row count; both send through ServiceManager with the fragment's handler, and the reply
 * comes back to onResponse. The refreshEnabled flag set when a request is sent tells onResponse
 * whether to replace the rows or append to them, while hasMore gates further paging.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Transaction;
import com.valvarel.feature.yabe.protocol.models.FindTransactionItemsResult;
import com.valvarel.feature.yabe.ui.view.BidTransactionItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class InBuyedFragment extends BaseListFragment
{
	private FindTransactionItemsResult result;

	/**
	 * Rows shown by the adapter; getItemCount, getItem and findView all read this list.
	 */
	private List<FindTransactionItemsResult.Items> items = new ArrayList<FindTransactionItemsResult.Items>();
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		
		BidTransactionItemView itemView;
		// Reuses the recycled row when it is already a BidTransactionItemView, otherwise builds a
		// new one.
		if(convertView instanceof BidTransactionItemView)
			itemView = (BidTransactionItemView)convertView;
		else
			itemView = new BidTransactionItemView(getActivity());

		itemView.bindTransaction(findView(position));
		
		return itemView;
	}
	
	@Override
	public boolean isItemEnabled(int position){
		return true;
	}

	@Override
	public void onLastItemVisible() {
		// No page is requested during a pull refresh or once a short page has turned hasMore off.
		if(listView.isRefreshing() || !hasMore) return;
		else{
			// request type 49: transaction items, 25 per page
			NetworkTask networkTask = new NetworkTask(49);
			// The next page starts at the current row count: with 50 rows loaded the request
			// starts at 50.
			Transaction transaction=new Transaction(items.size(), 25);
			networkTask.putParam("transaction", transaction.toString());
			networkTask.setHandler(handler);
			ServiceManager.getInstance().onResponse(networkTask);
			
			// Marks the coming reply as an append so onResponse keeps the existing rows.
			refreshEnabled = false;
			footerView.showLoading();
		}
	}
	@Override
	protected void onResponse(int type, com.valvarel.core.models.NetworkTask task) {
		if(type == 49)
		{
			markLoaded();
			if(task.getCode() == 1){
				result = (FindTransactionItemsResult)task.getData();
				// A page of 25 or more rows means more may follow: 25 rows keeps paging on, 24
				// turns it off, as does a null result or list.
				hasMore = result != null && result.data.list != null && result.data.list.length >= 25;
				if(result != null && result.data.list != null ){
					// A refresh reply replaces the rows; a paging reply is appended.
					if(refreshEnabled){//refresh
						items.clear();
					}
					for(int i=0; i<result.data.list.length; i++) {
						items.add(result.data.list[i]);
					}
				}
				// On success the error text is cleared; on failure it holds the server message,
				// also shown as a toast, and the adapter is redrawn either way.
				errorMessage = "";
				refreshAdapter();
			} else {
				errorMessage = task.getMessage();
				CommonUtils.showToast(getActivity(), task.getMessage());
				refreshAdapter();
			}
			// Both paths end the list's loading state and restore the footer.
			listView.onLoadComplete();
			footerView.showMore();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView){
		// Acts only while the list is in its refreshing state.
		if(listView.isRefreshing())
		{
			NetworkTask networkTask = new NetworkTask(49);
			// A refresh always restarts from row 0.
			Transaction transaction=new Transaction(0, 25);
			networkTask.putParam("transaction", transaction.toString());
			networkTask.setHandler(handler);
			ServiceManager.getInstance().onResponse(networkTask);
			
			refreshEnabled = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public Object getItem(int position) {
		return findView(position);
	}

	@Override
	public boolean hasItems(){
		return items.size() != 0;
	}
	
	public FindTransactionItemsResult.Items findView(int position){
		return items.get(position);
	}
	
	@Override
	public int getItemCount(){
		return items.size();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 2 with RESULT_OK, forwarded by the host activity, triggers a full reload of
		// the list.
		if(requestCode == 2 && resultCode == Activity.RESULT_OK) {
			
			listView.refresh();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}

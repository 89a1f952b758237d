/*
 * Pages bid items from the service into a pull-to-refresh list, 25 rows per request. Refresh asks
 * from row 0 and marks the reply to replace the list; reaching the last row asks from the current
 * row count and marks the reply to be appended. onResponse applies the reply when it arrives on
 * the handler. hasMore is set again by a refresh and cleared only by an empty or missing reply
 * list.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.BidItem;
import com.valvarel.feature.yabe.protocol.models.FindCommentsResult;
import com.valvarel.feature.yabe.protocol.models.FindItemBidsResult;
import com.valvarel.feature.yabe.ui.view.BidTransactionItemView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class InOfferFragment extends BaseListFragment{

	private FindItemBidsResult result;

	/**
	 * Rows shown; every adapter method here reads this list.
	 */
	private List<BidItem> bids = new ArrayList<BidItem>();
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent){
		
		BidTransactionItemView itemView; 
		// Reuses the recycled row when it is already a BidTransactionItemView, otherwise builds a
		// new one.
		if(convertView instanceof BidTransactionItemView)
			itemView = (BidTransactionItemView)convertView;
		else
			itemView = new BidTransactionItemView(getActivity());

		// getItem returns entries from bids, so the cast to BidItem always holds.
		itemView.bindBid((BidItem)getItem(position));
		
		return itemView;
	}
	
	@Override
	public boolean isItemEnabled(int position){
		return true;
	}

	@Override
	public void onLastItemVisible() {
		
		// Paging waits while a pull refresh is in progress.
		if(listView.isRefreshing()) return;
		else{
			// request type 22: item bids, 25 per page
			NetworkTask networkTask = new NetworkTask(22);
			// The paging window reuses the comments page model: with 25 rows loaded, startRow is
			// 25 and pageSize 25.
			FindCommentsResult.Page page=new FindCommentsResult.Page();
			page.pageSize=25;
			page.startRow=bids.size();
			networkTask.putParam("item_bid_json", page);
			networkTask.setHandler(handler);
			ServiceManager.getInstance().onResponse(networkTask);
			
			// Marks the coming reply as an append so existing rows are kept.
			refreshEnabled = false;
			footerView.showLoading();
		}
	}
	@Override
	protected void onResponse(int type, com.valvarel.core.models.NetworkTask task) {
		if(type == 22)
		{
			markLoaded();
			if(task.getCode() == 1){
				result = (FindItemBidsResult)task.getData();
				if(result != null && result.data.list != null ){
					// Only an empty page stops paging; a short non-empty page, say 10 rows, leaves
					// hasMore unchanged.
					if(result.data.list.length == 0)
						hasMore = false;
					
					// A refresh reply replaces the rows; a paging reply is appended.
					if(refreshEnabled){//refresh
						bids.clear();
					}
					for(int i=0; i<result.data.list.length; i++) {
						bids.add(result.data.list[i]);
					}
				} else {
					// A null result or list also ends paging.
					hasMore = false;
				}
				errorMessage = "";
				refreshAdapter();
			} else {
				// The server message is stored for display and shown as a toast; the adapter is
				// redrawn as on success.
				errorMessage = task.getMessage();
				CommonUtils.showToast(getActivity(), task.getMessage());
				refreshAdapter();
			}
			listView.onLoadComplete();
			footerView.showMore();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView){
	
		if(listView.isRefreshing())
		{
			NetworkTask networkTask = new NetworkTask(22);
			FindCommentsResult.Page page=new FindCommentsResult.Page();
			page.pageSize=25;
			// A refresh restarts from row 0 and turns paging back on.
			page.startRow=0;
			networkTask.putParam("item_bid_json", page);
			networkTask.setHandler(handler);
			ServiceManager.getInstance().onResponse(networkTask);
			
			refreshEnabled = true;
			hasMore = true;
		}
	}

	@Override
	protected void initViews() {
		// Adds nothing beyond the base setup.
		super.initViews();
		
	}
	
	@Override
	public Object getItem(int position) {
		return bids.get(position);
	}

	@Override
	public boolean hasItems(){
		return bids.size() != 0;
	}
	
	@Override
	public int getItemCount(){
		return bids.size();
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

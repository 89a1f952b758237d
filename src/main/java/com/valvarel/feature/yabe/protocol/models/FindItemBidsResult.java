/*
 * Gson target for a bid list that has a shared Pager.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.BidItem;

/**
 * 查询卖家商品出价列表 json 返回结果
 * */
public class FindItemBidsResult extends BaseResult{

	public ItemBidData data;

	public static class ItemBidData{
		public BidItem[] list;
		public Pager pager;
	}
	public static class Pager{
		/**
		 * Gson builds this static class through its no-arg constructor, so a response without
		 * page_size keeps 25.
		 */
		public int page_size = 25;
		//从第几条开始
		public int start_row;
		//总条数
		public int count;
	}
	
}

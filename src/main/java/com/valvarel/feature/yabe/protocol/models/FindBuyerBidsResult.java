/*
 * Gson target for a buyer's bid list; its pager reuses FindItemBidsResult.Pager, so page_size
 * defaults to 25.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.BidItem;

/**
 * 查询买家出价列表 json 返回结果
 * */
public class FindBuyerBidsResult extends BaseResult{

	public ItemBidData data;

	public static class ItemBidData{
		public BidItem[] list;
		public FindItemBidsResult.Pager pager;
	} 
}

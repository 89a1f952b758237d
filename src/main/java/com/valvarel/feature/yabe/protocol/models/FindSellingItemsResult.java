/*
 * Gson target for a user's listed items; each Items entry holds comment counts, a first picture,
 * its BidItem offers and stock.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.BidItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询用户发布在售商品返回结果(闲置/求购)
 * */
public class FindSellingItemsResult extends BaseResult{

	public DataType data;

	public static class Page{
		@SerializedName("page_size")
		public int pageSize;
		/**
		 * 下标为 0 的行是第一行
		 */
		@SerializedName("start_row")
		public int startRow;
		/**
		 * 总共
		 */
		public int total;
	}
	
	public static class Items{
		public String item_id;
		public String title;
		public String seller_id;
		public String first_pic;
		
		public int item_comment_count;//留言
		public int new_item_comment_count; //新留言
		
		/**
		 * Items is static with a default constructor, so Gson keeps false when the JSON lacks this
		 * key; the Expose mark matters only to a Gson instance that honors it.
		 */
		@Expose
		public boolean isExpends = false;
		/**
		 * 出价信息
		 */		
		public BidItem[] item_bids;

		/**
		 * 库存，现在为 "是求购" 标志（stock 为 1）
		 */
		public int stock;
		
	}
	public class DataType{
		public Items[] list;
		public Page pager;
	}
}

/*
 * Gson target for a transaction list: data.list holds Items with separate status, seller_status
 * and buyer_status codes plus both parties' ids, nicknames and pictures, and data.pager gives
 * page_size, start_row and total.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * json 返回结果
 * */
public class FindTransactionItemsResult extends BaseResult{

	public DataType data;

	public static class Page {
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
	
	public static class Items implements Serializable{
		public String transaction_id;
		public String title;
		public int status;
		public int seller_status;
		public int buyer_status;
		public int stock;
		/**
		 * trans_price is an int, so a fractional price in the JSON makes Gson parsing fail.
		 */
		public int trans_price;
		public String seller_id;
		public String buyer_id;
		public String buyer_head_pic;
		public String seller_head_pic;
		public String buyer_nickname;
		public String seller_nickname;
		public String first_pic;
		public String item_id;
	}
	
	public class DataType{
		public Items[] list;
		public Page pager;
	}
}

/*
 * Gson target for an item list: data.list holds MixedGoods, and data.pager carries anchor_id,
 * index, start_row, page_size and total. FindPostOrdersResult reuses this Page.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.MixedGoods;
import com.google.gson.annotations.SerializedName;

/**
 * 查询商品列表返回结果
 * */
public class FindItemsResult extends BaseResult{

	public DataType data;
	
	public class Page{
		public String anchor_id;
		@SerializedName("page_size")
		public int pageSize;
		/**
		 * 下标为 0 的行是第一行
		 */
		@SerializedName("start_row")
		public int startRow;
		/**
		 * 最新时间即首页为第 0页
		 */
		public int index;
		public int total;
	}

	public class DataType{
		public MixedGoods[] list;
		public Page pager;
	}
}

/*
 * Gson target for a seller's order list that reuses FindItemsResult.Page for paging.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.PostOrder;

/**
 * 卖家订单列表
 * */
public class FindPostOrdersResult extends BaseResult{

	public DataType data;

	public class DataType{
		public PostOrder[] list;
		public FindItemsResult.Page pager;
	}
	
}

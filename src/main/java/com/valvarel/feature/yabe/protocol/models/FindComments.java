/*
 * Request body for paging through an item's comments, filtered by item and seller.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * 查询评论列表 json 参数
 * */
public class FindComments extends RequestParam{

	@SerializedName("item_id")
	public String itemId;
	
	@SerializedName("seller_id")
	public String sellerId;
	
	@SerializedName("page_size")
	public int pageSieze;
	
	@SerializedName("start_row")
	public int startRow;

	/**
	 * The arguments take startRow before the page size, so FindComments(itemId, sellerId, 0, 20)
	 * asks for the first 20 rows.
	 */
	public FindComments(String itemId,String sellerId,int startRow,int pageSieze){
		this.itemId = itemId;
		this.sellerId = sellerId;
		this.startRow = startRow;
		this.pageSieze = pageSieze;
	}
	
}

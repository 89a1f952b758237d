/*
 * Request body for an item's pictures, filtered by item, seller and is_first_pic; the constructor
 * sets all three.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class FindItemPics extends RequestParam{

	@SerializedName("item_id")
	public String itemId;
	
	@SerializedName("seller_id")
	public String sellerId;
	
	@SerializedName("is_first_pic")
	public int isFirst;

	public FindItemPics(String itemId,String sellerId ,int isFirst){
		this.itemId = itemId;
		this.sellerId = sellerId;
		this.isFirst = isFirst;
	}
	
}

/*
 * Request body for liking an item or a seller; the constructor fills all four fields, and item_id
 * and seller_id are the JSON keys.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * 赞商品或者赞卖家
 * */
public class CreateItemFavorite extends RequestParam {

	@SerializedName("item_id")
	public String itemId;

	@SerializedName("seller_id")
	public String sellerId;

	public String id;
	public int type;

	public CreateItemFavorite(String itemId, String id, String sellerId, int type) {
		this.itemId = itemId;
		this.sellerId = sellerId;
		this.id = id;
		this.type = type;
	}
}

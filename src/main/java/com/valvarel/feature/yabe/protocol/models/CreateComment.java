/*
 * Request body for creating a comment; Gson writes the camel-case fields under their snake-case
 * keys.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * 创建评论
 * */
public class CreateComment extends RequestParam {

	@SerializedName("item_id")
	public String itemId;

	@SerializedName("seller_id")
	public String sellerId;

	@SerializedName("reply_to_user_id")
	public String replyToUserId;

	public String content;

	/**
	 * The constructor leaves itemId unset, so it stays null unless it is assigned afterward.
	 */
	public CreateComment(String sellerId, String replyToUserId, String content) {
		this.sellerId = sellerId;
		this.replyToUserId = replyToUserId;
		this.content = content;
	}
}

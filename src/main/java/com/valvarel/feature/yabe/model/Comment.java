/*
 * Holds one comment on an item. SerializedName maps the camel-case fields to the server's
 * snake-case keys, and content and id keep their JSON names. The fields are public, and most also
 * have getters and setters that read and write them without checks. getType returns 4.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;
import com.google.gson.annotations.SerializedName;

/**
 * 评论类
 */
public class Comment extends BaseDataElement {
	private static final long serialVersionUID = 5729408751274491149L;

	@SerializedName("buyer_id")
	public String buyerId;

	/**
	 * buyer_head_pic and buyer_nickname have no getters or setters, so they are read as fields.
	 */
	public String buyer_head_pic;
	public String buyer_nickname;

	public String content;

	@SerializedName("create_time")
	public String createTime;
	public String id;

	@SerializedName("item_id")
	public String itemId;

	/**
	 * replyToUserId and replyToUserNick stay null when the reply_to keys are missing from the
	 * JSON.
	 */
	@SerializedName("reply_to_user_id")
	public String replyToUserId;

	@SerializedName("reply_to_user_nick")
	public String replyToUserNick;

	@SerializedName("seller_id")
	public String sellerId;

	public String getBuyerId() {
		return buyerId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public String getReplyToUserId() {
		return replyToUserId;
	}

	public String getReplyToUserNick() {
		return replyToUserNick;
	}

	public String getSellerId() {
		return sellerId;
	}

	@Override
	public int getType() {
		return 4;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setReplyToUserId(String replyToUserId) {
		this.replyToUserId = replyToUserId;
	}

	public void setReplyToUserNick(String replyToUserNick) {
		this.replyToUserNick = replyToUserNick;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}

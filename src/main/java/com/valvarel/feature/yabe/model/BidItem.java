/*
 * Holds one bid on an item as public fields named after their JSON keys. getId returns the id
 * field and getType returns -1.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;

public class BidItem extends BaseDataElement {

	private static final long serialVersionUID = -3075437139344468981L;

	public String buyer_id;
	public String buyer_nickname;
	public String item_id;
	public String seller_id;
	public String title;
	public String first_pic;
	/**
	 * bid_price is an int, while Goods keeps its price as a String.
	 */
	public int bid_price;
	public int item_comment_total;
	public int status;
	public String expired_time;
	public String create_time;
	public String update_time;
	public String buyer_remark;
	public String seller_remark;
	public String id;

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public int getType() {
		return -1;
	}
}

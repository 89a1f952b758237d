/*
 * Plain holder for one order on a post: ids, quantity, estimated price, poster details, delivery
 * address, status, creation time and note.
 */
package com.valvarel.feature.yabe.model;

public class PostOrder {

	public int id;
	public int owner_id;
	public long user_id;
	public int post_id;
	public int quantity;
	public int estimate_price;
	public int type;

	public String description;
	public String nickname;
	public String head_pic;
	public String first_pic;

	public int status;
	public String create_time;
	public AddressInfo user_address_info;
	public String note;
}

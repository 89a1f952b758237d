/*
 * Holds a user's profile: ids, nickname, contact details, timestamps, two picture fields, status,
 * a link flag and three values with explicit JSON names. It meets the BaseDataElement contract
 * with getId, backed by the public id field, and getType, which returns 0 for every instance. Most
 * fields have a getter and a setter. markName and introduce have only getters, so only
 * deserialization or reflection can fill them.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;
import com.google.gson.annotations.SerializedName;

public class UserInfo  extends BaseDataElement {
	private static final long serialVersionUID = 7039999019676380581L;
	private String user_id;
	private String nickname;
	private String mobile_phone;
	/**
	 * This field is public and separate from user_id. getId returns this one, so an object that
	 * only has user_id filled returns null from getId.
	 */
	public String id;
	private String favor_user_id;
	private String update_time;
	private String email;
	private String last_login_time;
	private String alipay;
	private String create_time;
	private String head_pic;
	private String status;
	/**
	 * Stored separately from head_pic. Each has its own accessors, and neither falls back to the
	 * other when null.
	 */
	private String headurl;
	/**
	 * This is a primitive int, so a missing link value reads as 0.
	 */
	private int link;
	
	/**
	 * Gson maps the key address_book_nickname here. markName and introduce are mapped from
	 * mark_name and introduce the same way.
	 */
	@SerializedName(value="address_book_nickname")
	private String addressNick; 
	@SerializedName(value="mark_name")
	private String markName; 
	@SerializedName(value="introduce")
	private String introduce;

	public String getAddressNick() {
		return addressNick;
	}
	public void setAddressNick(String addressNick) {
		this.addressNick = addressNick;
	}
	public String getMarkName() {
		return markName;
	}
	public String getIntroduce() {
		return introduce;
	}
	@Override
	public String getId() {
		return id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getMobile_phone() {
		return mobile_phone;
	}
	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}
	public String getFavor_user_id() {
		return favor_user_id;
	}
	public void setFavor_user_id(String favor_user_id) {
		this.favor_user_id = favor_user_id;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLast_login_time() {
		return last_login_time;
	}
	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public int getLink() {
		return link;
	}
	public void setLink(int link) {
		this.link = link;
	}

	/**
	 * A constant 0 for every user, unlike Post, which returns its stored type.
	 */
	@Override
	public int getType() {
		return 0;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}

package com.valvarel.feature.yabe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	@SerializedName("user_id")
	private String userId;
	private String receiver;
	@SerializedName("receiver_phone")
	private String receiverPhone;
	private String province;
	private String city;
	private String district;
	private String address;
	private String zip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}

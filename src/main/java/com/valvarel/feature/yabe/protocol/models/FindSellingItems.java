/*
 * Request body for a seller's listed items, filtered by status, visibility and date range, and
 * paged by start_row and page_size.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * json 请求参数
 * */
public class FindSellingItems extends RequestParam {

	@SerializedName("seller_id")
	public String sellerId;

	public int status;

	public int visibility;

	@SerializedName("begin_date")
	public String beginDate;

	@SerializedName("end_date")
	public String endDate;

	@SerializedName("page_size")
	public int pageSize;

	@SerializedName("start_row")
	public int startRow;

	/**
	 * Lets callers fill the fields one by one; any int left unset goes out as 0.
	 */
	public FindSellingItems() {
	}

	/**
	 * Here startRow comes before pageSize.
	 */
	public FindSellingItems(String sellerId, int status, int visibility, String beginDate, String endDate, int startRow, int pageSize) {
		this.sellerId = sellerId;
		this.status = status;
		this.visibility = visibility;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.startRow = startRow;
		this.pageSize = pageSize;
	}

}

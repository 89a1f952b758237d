/*
 * Query parameters for a paged list of transactions, which can be narrowed by seller, buyer and
 * seller status, and a date range.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.feature.yabe.protocol.models.RequestParam;

public class Transaction extends RequestParam {
	public String seller_id;
	public String buyer_status;
	public String seller_status;
	public int start_row;
	public int page_size;
	public String begin_date;
	public String end_date;
	
	/**
	 * Sets only the paging values and leaves seller_id, the statuses and the dates null.
	 */
	public Transaction(int start_row, int page_size){
		this.start_row = start_row;
		this.page_size = page_size;
	}


	public Transaction(String seller_id, int start_row, int page_size) {
		super();
		this.seller_id = seller_id;
		this.start_row = start_row;
		this.page_size = page_size;
	}
	
	
}

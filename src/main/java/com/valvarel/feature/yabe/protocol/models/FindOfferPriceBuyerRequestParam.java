/*
 * Buyer offer query parameters; every field is a String, paging included, so numbers go out as
 * JSON strings.
 */
package com.valvarel.feature.yabe.protocol.models;

public class FindOfferPriceBuyerRequestParam extends RequestParam {
	public String status;
	
	public String start_row;

	public String page_size;

	public String begin_date;

	public String end_date;
	
	public String query_all_bid;
}

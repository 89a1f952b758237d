/*
 * Seller order query; unlike the buyer variant, start_row and page_size are ints and are sent as 0
 * when unset.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 卖家获取下单列表接口请求参数
 * */
public class FindOfferPriceItemRequestParam extends RequestParam {
	public String status;
	
	public String item_id;

	public int start_row;

	public int page_size;

	public String begin_date;

	public String end_date;

}

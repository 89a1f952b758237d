/*
 * Request body for querying liked items by type and date range, paged by start_row and page_size.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * 查询赞过的商品 json 参数
 * */
public class FindItemFavorite extends RequestParam{

	public int type;
	
	@SerializedName("begin_date")
	public String beginDate;
	
	@SerializedName("end_date")
	public String endDate;
	
	@SerializedName("page_size")
	public int pageSieze;
	
	@SerializedName("start_row")
	public int startRow;

	/**
	 * The arguments run type, beginDate, endDate, startRow, pageSieze, and the date strings go out
	 * unchanged.
	 */
	public FindItemFavorite(int type,String beginDate,String endDate,int startRow,int pageSieze){
		this.type = type;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.startRow = startRow;
		this.pageSieze = pageSieze;
	}
	
}

/*
 * Request body for the item list query; it writes most snake-case fields as they are and renames
 * anchorId and pageSize through SerializedName.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * json 请求参数
 * */
public class FindItems extends RequestParam{

	/**
	 * 事件类型
	 */
	public String event_type;
	public String object_type;
	public String link_type;
	
	public String owner_id;
	@SerializedName("anchor_id")
	public String anchorId;
	
	@SerializedName("page_size")
	public int pageSize;
	/**
	 * 最新时间即首页为第 0 页
	 */
	public int index;
	
	public int start_row;
	public String end_date;
	
	/**
	 * The arguments run event_type, object_type, link_type, owner_id, anchorId, pageSize, index,
	 * start_row, end_date. The filters are strings, so an unset one is null, and a default Gson
	 * leaves it out of the JSON.
	 */
	public FindItems(String event_type,String object_type,String link_type,String owner_id,String anchorId,int pageSize,int index,int start_row,String end_date){
		this.object_type = object_type;
		this.event_type = event_type;
		this.link_type = link_type;
		this.anchorId = anchorId;
		this.pageSize = pageSize;
		this.index = index;
		this.start_row = start_row;
		this.owner_id = owner_id;
		this.end_date = end_date;
	}

}

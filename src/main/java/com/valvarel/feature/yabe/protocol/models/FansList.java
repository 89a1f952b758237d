/*
 * Gson target for a fan list response: data.list holds FansItems entries in response order, and
 * data.pager reuses the page type declared in FindCommentsResult.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansList extends BaseResult{
	public DataType data;
	
	public class FansItems implements Serializable{
		public String id;
		public String  nickname;
		public String head_pic;
		public int follow_type;
		public String address_book_nickname;
	}
	public class DataType{
		@SerializedName("list")
		public List<FansItems> list;
		public FindCommentsResult.Page pager;
	}
	
}

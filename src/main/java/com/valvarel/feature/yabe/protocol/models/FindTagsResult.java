/*
 * Gson target whose data.list fills an ArrayList of Topic named mTopics.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取话题列表
 * */
public class FindTagsResult extends BaseResult{

	public DataType data;
	
	public class DataType{
		@SerializedName("list")
		public ArrayList<Topic>  mTopics;
	}
}

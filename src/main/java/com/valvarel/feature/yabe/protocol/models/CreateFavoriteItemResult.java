/*
 * Gson target for a like response whose data holds one id string.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 点赞结果
 * */
public class CreateFavoriteItemResult  extends BaseResult{

	public DataType data;
	
	public class DataType{
		public String id;
	}
}

/*
 * Gson target whose data.list is a plain array of user id strings.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 查询feed赞过的用户id列表
 * */
public class FindItemLikeUsersResult extends BaseResult{

	public DataType data;

	public class DataType{
		public String[] list;
	} 
}

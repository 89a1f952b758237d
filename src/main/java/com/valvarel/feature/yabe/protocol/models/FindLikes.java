/*
 * Request body carrying one id, set by the only constructor.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 查询feed赞过的用户id列表 json 参数
 * */
public class FindLikes extends RequestParam{

	public String id;
	
	public FindLikes(String id){
		this.id = id;
	}
	
}

/*
 * Request body carrying only the id of the item to delete.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * json 请求参数
 * */
public class DeleteItemRequestParam extends RequestParam {

	public String id;
	
}

/*
 * Gson target for the item-creation response, whose data holds one id string.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 创建 item 返回结果
 * */
public class CreateItemResult extends BaseResult{

	public DataType data;
	
	public class DataType{
		public String id;
	}
}

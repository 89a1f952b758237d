/*
 * Gson target for the picture-creation response, whose data holds one id string.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 返回创建商品图片
 * */
public class CreateItemPicResult extends BaseResult{

	public DataType data;
	
	public class DataType{
		public String id;
		
	} 
	
}

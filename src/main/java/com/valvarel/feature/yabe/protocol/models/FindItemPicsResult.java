/*
 * Gson target for picture lookups; data.list holds PicInfo rows with ids, the URL and an int
 * is_first_pic.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 查询商品图片返回结果
 * */
public class FindItemPicsResult extends BaseResult{

	public DataType data;

	public class DataType{
		public PicInfo[] list;
	}
	
	public class PicInfo{
		public String item_id;
		public String seller_id;
		public String pic_url;
		public int is_first_pic;
		public String id;
	}
}

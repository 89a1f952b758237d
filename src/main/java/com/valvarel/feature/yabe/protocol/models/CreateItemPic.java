/*
 * Request body that attaches one picture URL to an item; isFirst is sent as is_first_pic, as an
 * int rather than a boolean.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class CreateItemPic extends RequestParam{

	@SerializedName("item_id")
	public String itemId;
	
	@SerializedName("pic_url")
	public String picUrl;
	
	@SerializedName("is_first_pic")
	public int isFirst;
	
	public CreateItemPic(String itemId,String picUrl,int isFirst){
		this.itemId = itemId;
		this.picUrl = picUrl;
		this.isFirst = isFirst;
	}
	
}

/*
 * Product data element holding seller, owner, title, description, video and audio links with their
 * lengths, a picture list and two prices. Its only own accessors are the id and the type, which is
 * always 0.
 */
package com.valvarel.core.models;

import java.util.ArrayList;
import java.util.List;

public class ProductElement extends BaseDataElement {
	private String id;
	private String seller_id;
	private UserElement mOwenr;
	private String title;
	private String description;
	private String vedio_des_url;
	private int vedio_length;
	
	private List<String> mPics = new ArrayList<String>();
	
	private String audio_des_url;
	private int audio_length;
	private String first_pic;
	
	private int price;
	private int minimum_price;
	
	
	private String mFrom;
	


	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public int getType() {
		return 0;
	}
}

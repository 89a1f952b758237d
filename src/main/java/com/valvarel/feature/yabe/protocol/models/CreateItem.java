/*
 * Request body that puts the goods under item_json and its pictures, as an array, under
 * item_pic_json.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 创建一个 item
 */
public class CreateItem extends RequestParam {
	@SerializedName("item_json")
	public Goods item;

	@SerializedName("item_pic_json")
	public Pic[] itemsPic;

	public CreateItem(Goods goods) {
		super();
		this.item = goods;

		List<Pic> picSet = goods.getPicSet();
		// With a null or empty picture list, itemsPic stays null; three pictures give an array of
		// length three, in list order.
		if (picSet != null && picSet.size() > 0) {
			itemsPic = new Pic[picSet.size()];
			picSet.toArray(itemsPic);
		}
	}

}

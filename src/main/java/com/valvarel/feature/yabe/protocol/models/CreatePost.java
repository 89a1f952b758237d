/*
 * Builds a request body from goods like CreateItem does, but places them under post_json and does
 * not extend RequestParam.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreatePost {

	@SerializedName("post_json")
	public Goods good;

	@SerializedName("item_pic_json")
	public Pic[] itemsPic;

    public CreatePost(Goods good) {
        this.good = good;

        List<Pic> picSet = good.getPicSet();
        // A null or empty picture list leaves itemsPic null.
        if (picSet != null && picSet.size() > 0) {
            itemsPic = new Pic[picSet.size()];
            picSet.toArray(itemsPic);
        }
    }

}

/*
 * Request to change one picture of an item. isFirst is written as is_first_pic and is an int
 * rather than a boolean, so the caller chooses the numeric value to send.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class ModifyItemPic extends RequestParam {

    public String id;
    @SerializedName("item_id")
    public String itemId;
    @SerializedName("pic_url")
    public String picUrl;
    @SerializedName("is_first_pic")
    public int isFirst;

    public ModifyItemPic(String id, String itemId, String picUrl, int isFirst) {
        this.id = id;
        this.itemId = itemId;
        this.picUrl = picUrl;
        this.isFirst = isFirst;
    }
}

/*
 * Request to delete one comment, given by its id along with the item and the seller. itemId and
 * sellerId are written as item_id and seller_id.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class RemoveComment extends RequestParam {
    @SerializedName("id")
    public String id;
    @SerializedName("item_id")
    public String itemId;
    @SerializedName("seller_id")
    public String sellerId;

    public RemoveComment(String id, String itemId, String sellerId) {
        this.id = id;
        this.itemId = itemId;
        this.sellerId = sellerId;
    }
}

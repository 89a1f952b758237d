/*
 * Request to delete a favorite. The favorite record's own id is written as id, separately from
 * item_id, so the two ids must not be swapped.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class RemoveItemFavorite extends RequestParam{
    @SerializedName("id")
    public String itemFavoriteId;
    @SerializedName("item_id")
    public String itemId;

    public RemoveItemFavorite(String itemFavoriteId, String itemId){
        this.itemFavoriteId = itemFavoriteId;
        this.itemId = itemId;
    }

}

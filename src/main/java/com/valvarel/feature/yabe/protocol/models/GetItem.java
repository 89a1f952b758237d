/*
 * Request parameters that name one item by id together with its seller. When RequestParam
 * serializes it, sellerId is written under the key seller_id.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class GetItem extends RequestParam {
    public String id;
    @SerializedName("seller_id")
    public String sellerId;

    public GetItem(String id, String sellerId) {
        this.id = id;
        this.sellerId = sellerId;
    }
}

/*
 * Response model describing the item behind a link: price, picture url, title and target url. Each
 * SerializedName repeats the field's own name, so the annotations keep the JSON key fixed even if
 * a field is renamed.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class GetUrlInfoResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("item")
        public Item item;
    }

    public class Item {
        @SerializedName("price")
        public int price;
        @SerializedName("pic_url")
        public String picUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("target_url")
        public String targetUrl;
    }
}

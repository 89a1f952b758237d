/*
 * Has the same shape as FindItemFavoriteResult but is declared separately: data.list holds Goods,
 * and the pager maps page_size and start_row onto camel-case fields, beside count.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Goods;
import com.google.gson.annotations.SerializedName;

/**
 * 查询赞过的商品返回结果
 * */
public class FindItemSellFavoriteResult extends BaseResult {

    public DataType data;

    public class Page {
        @SerializedName("page_size")
        public int pageSize;
        @SerializedName("start_row")
        public int startRow;
        public int count;
    }

    public class DataType {
        public Goods[] list;
        public Page pager;
    }
}

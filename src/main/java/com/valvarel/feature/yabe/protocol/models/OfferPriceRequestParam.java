/*
 * Request to place a price offer. The three-argument constructor leaves item_id null, so it has to
 * be assigned separately when an item id is needed.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OfferPriceRequestParam extends RequestParam {

    public String seller_id;
    public int bid_price;   //价格
    public String buyer_remark; //留言
    public String item_id;

    public OfferPriceRequestParam() {
    }

    public OfferPriceRequestParam(String seller_id, int bid_price, String buyer_remark) {
        this.seller_id = seller_id;
        this.bid_price = bid_price;
        this.buyer_remark = buyer_remark;
    }
}

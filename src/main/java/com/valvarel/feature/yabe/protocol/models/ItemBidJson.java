/*
 * Request parameters for paging through the bids on one item, with an integer status sent
 * alongside.
 */
package com.valvarel.feature.yabe.protocol.models;

public class ItemBidJson extends RequestParam {

    public String item_id;
    public int start_row;
    public int page_size;
    public int status;
}

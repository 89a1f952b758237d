/*
 * Request identifying one transaction by its id together with the buyer and seller ids.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OrderTransaction extends RequestParam {

    public String buyer_id;
    public String seller_id;
    public String id;
}

/*
 * Order request. Every field, quantity included, is a string. There is no constructor, so callers
 * set the fields directly.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OrderParam extends RequestParam {

    public String post_id;
    public String owner_id;
    public String note;
    public String receive_info;
    public String quantity;
}

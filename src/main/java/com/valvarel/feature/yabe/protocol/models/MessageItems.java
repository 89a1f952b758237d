/*
 * Request parameters for a page of messages. Every value, including the paging values, is a
 * string. The constructor takes index first, so its argument order differs from the field order
 * and is easy to mix up.
 */
package com.valvarel.feature.yabe.protocol.models;

public class MessageItems extends RequestParam {
    public String anchor_id;
    public String start_row;
    public String page_size;
    public String message_type; //消息类型
    public String index;

    public MessageItems(String index, String anchor_id, String start_row, String page_size, String message_type) {
        this.index = index;
        this.anchor_id = anchor_id;
        this.start_row = start_row;
        this.page_size = page_size;
        this.message_type = message_type;
    }
}

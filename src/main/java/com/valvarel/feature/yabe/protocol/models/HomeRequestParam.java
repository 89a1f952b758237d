/*
 * Home feed request. page_size starts at 25, the other int fields start at 0, and anchor_id starts
 * null, which Gson leaves out of the JSON.
 */
package com.valvarel.feature.yabe.protocol.models;

public class HomeRequestParam extends RequestParam {
    public int start_row;
    public int page_size = 25;
    public int visibility;
    public String anchor_id;
}

/*
 * Request parameters for fetching a page of one user's posts. The paging values are held as
 * strings, and the constructor fills all four fields in one call.
 */
package com.valvarel.feature.yabe.protocol.models;

public class GetOtherPosts extends RequestParam {

    public String user_id;
    public String type;
    public String start_row;
    public String page_size;

    public GetOtherPosts(String user_id, String type, String start_row, String page_size) {
        this.user_id = user_id;
        this.type = type;
        this.start_row = start_row;
        this.page_size = page_size;
    }
}

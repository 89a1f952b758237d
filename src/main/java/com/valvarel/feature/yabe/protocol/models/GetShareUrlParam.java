/*
 * Request parameters asking the server for a share link. share_channel_id starts at the
 * friend-line constant and type starts at 3 unless the caller overwrites them.
 */
package com.valvarel.feature.yabe.protocol.models;

public class GetShareUrlParam extends RequestParam {
    /**
     * Gson skips static fields, so these constants never appear in the JSON. Only share_channel_id
     * carries the chosen channel.
     */
    public static final int CHANNLE_WEIXIN_SESSION = 10;
    public static final int CHANNLE_WEIXIN_FRIENDLINE = 11;

    public int share_channel_id = CHANNLE_WEIXIN_FRIENDLINE;

    public String seller_id;
    public int type = 3;
    public String item_id;
}

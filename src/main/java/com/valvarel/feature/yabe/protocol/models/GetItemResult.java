/*
 * Response model for one item's detail view. Its data gathers the Goods record, bid counters and
 * flags, pictures, like and favorite state, the liking users, comments and a user link map.
 * SerializedName binds the snake-case keys to camel-case fields. The fields is_can_bid, is_like,
 * is_favorite and item_like_users keep their JSON key as the field name, so renaming any of them
 * stops it being filled.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.UserInfo;
import com.google.gson.annotations.SerializedName;

public class GetItemResult extends BaseResult {
    public DataType data;

    public class DataType {
        public Goods item;
        @SerializedName("bid_total")
        public int bidTotal;
        @SerializedName("bid_status")
        public int bidStatus;
        public boolean is_can_bid;
        @SerializedName("item_pics")
        public Pic[] itemsPic;
        public boolean is_like;
        public boolean is_favorite;
        @SerializedName("item_like_count")
        public int itemLikeCount;
        public UserInfo[] item_like_users;
        @SerializedName("item_comment_list")
        public Comment[] itemCommentList;
        @SerializedName("user_link_map")
        public LinkMap userLinkMap;
    }

    /**
     * Has the same three fields as GetPostResult.LinkMap but is a separate type, so the two cannot
     * be assigned to each other.
     */
    public class LinkMap {
        public UserInfo[] link;
        public UserInfo user;
        @SerializedName("link_type")
        public int linkType;
    }
}

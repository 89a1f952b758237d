/*
 * Response model for one post page. Its data bundles the Post, its pictures, its comments, the
 * favorite flag, a user link map, retweets and recommended goods. item_pics keeps its snake-case
 * name as the field, while the other arrays use camel-case fields bound by SerializedName.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.model.Post;
import com.valvarel.feature.yabe.model.Recommend;
import com.valvarel.feature.yabe.model.RecommendGoods;
import com.valvarel.feature.yabe.model.UserInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 获取帖子
 */
public class GetPostResult extends BaseResult {
    public DataType data;


    public class DataType {
        public Post post;         //帖子本身
        @SerializedName("item_pics")
        public Pic[] item_pics;             //图片
        @SerializedName("comment_list")
        public Comment[] itemCommentList;   //评论
        public boolean is_favorite;               //是否赞过
        @SerializedName("user_link_map")
        public LinkMap userLinkMap;

        @SerializedName("retweet_list")
        public Recommend[] retweetList;     //转发评论
        @SerializedName("recommend_item_list")
        public RecommendGoods[] recommendList;    //推荐
    }

    /**
     * Has the same fields as GetItemResult.LinkMap but is its own type, so values of one cannot be
     * used where the other is expected.
     */
    public class LinkMap {
        public UserInfo user;
        public UserInfo[] link;
        @SerializedName("link_type")
        public int linkType;
    }
}

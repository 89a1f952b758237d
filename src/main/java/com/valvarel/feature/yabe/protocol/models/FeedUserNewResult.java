/*
 * Gson target for the latest-feed response. data.list holds FeedItem entries, each carrying owner
 * info, pictures, comments, retweets, like state, bid total and sponsor users, and data.pager
 * holds the paging cursor. The nested Pic and SponsorUsers types belong to this class, not to the
 * model package, and the item types implement Serializable with serial version 1.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.model.Recommend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 查询最新动态feed
 * */
public class FeedUserNewResult extends BaseResult{

	public DataType data;
	
	public static class FeedItem implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String user_id;
		public int event_type;
		public String show_type;
		public String description;
		/*展示规则：object_type ＝ 0，则 title=event_type0's title; object_type ＝ 1，则 title=object01's title*/
		public int object_type;
		/*object_id :tag_id or topic_id*/
		public String object_id;
		/**
		 * 0:无 ;1:卖家;2:sponsor 3:其他
		 */
		public int link_type;
		public String owner_id;
		public String owner_nickname;
		public String owner_head_pic;
		public String content;
		//multiple pics
		public Pic[] item_pics;
		public int status;
		public int stock;
		public Comment[] item_comments;
		/*can order count*/
		public int order_count;
		public double estimate_price;
		public String update_time;
		public int comment_count;
		public String comment_id;
		public Recommend[] post_retweets;
		/*recommend_count*/
		public int retweet_count;
		/*like_count*/
		public int like_count;
		//是否赞过
		public boolean is_like;
		/**
		 * item bid information
		 */
		public int bid_total;
		public SponsorUsers[] sponsor_users;
		//start: 1,2,3,4,5,6,...,sponsor_user_count
		public int sponsor_user_count;
		
		/**
		 * is_retweet and is_like stay false when the JSON omits them.
		 */
		public boolean is_retweet;

	}
	public static class Pic implements Serializable{
		private static final long serialVersionUID = 1L;
		public String target_url;
		public String pic_url;
		public int is_first_pic;
		public int serial_no;
	}
	public static class SponsorUsers implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String nickname;
		public String head_pic;
	}
	/**
	 * Has the same paging fields as FindItemsResult.Page: anchor_id, index, page_size, start_row
	 * and total.
	 */
	public class Page{
		public String anchor_id;
		/**
		 * 最新时间即首页为第 0页
		 */
		public int index;
		@SerializedName("page_size")
		public int pageSize;
		/**
		 * 下标为 0 的行是第一行
		 */
		@SerializedName("start_row")
		public int startRow;
		public int total;
	}
	public class DataType{
		public FeedItem[] list;
		public Page pager;
	}

}

/*
 * Gson target for recommended users: data.list holds RecommendUsers entries, each with its own
 * Posts array and string fields such as common_friend_count and distance.
 */
package com.valvarel.feature.yabe.protocol.models;

import java.io.Serializable;

/**
 * 推荐 FindSysRecoomendResult
 * */
public class FindSysRecoomendResult extends BaseResult {

	public Data data;

	public class Posts  implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String first_pic;
		public String type;
		public String user_id;
	}

	public class RecommendUsers implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String head_pic;
		public String nickname;
		public String common_friend_count;
		public String distance; 
		public String type;
		public Posts[] posts;
		/**
		 * 推荐理由
		 */
		public String recommend_reason;
		/**
		 * Whether or not Gson runs this initializer for the inner class, false is also the field
		 * default, so the value starts false either way.
		 */
		public boolean isSelected = false;
	}

	public class Data {
		public RecommendUsers[] list;
	}
}

/*
 * Gson target for a follow-list response, where data wraps an array of UserInfo entries and each
 * entry has an optional Link. All nested types implement Serializable with fixed serial version
 * IDs, so whole results can pass through Java serialization.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 普通关注返回结果
 */
public class AttentionUserResult extends BaseResult implements Serializable {
	private static final long serialVersionUID = -8234827383175787884L;
	public UserListData data;

	public static class Link implements Serializable {
		private static final long serialVersionUID = -5532126790754272649L;
		public int size;
		public int type;
	}

	public static class UserInfo implements Serializable {
		private static final long serialVersionUID = 1459199774707172180L;
		public String id;
		public String status;
		public String create_time;
		public String user_id;
		public String nickname;
		public String head_pic;
		public String favor_user_id;
		/**
		 * The JSON key mark_name fills this camel-case field.
		 */
		@SerializedName("mark_name")
		public String markName;
		public Link link;
		public String address_book_nickname;
		public int follow_type;
	}

	public class UserListData implements Serializable {
		private static final long serialVersionUID = -8111311124514342618L;
		/**
		 * Null if the response has no list key.
		 */
		public UserInfo[] list;
	}
}

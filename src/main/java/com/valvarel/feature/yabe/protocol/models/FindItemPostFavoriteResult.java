/*
 * Gson target for liked posts: data.list reuses OtherPostsResult.OtherPost, and data.pager maps
 * page_size, start_row and count.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * 查询赞过的帖子返回结果
 * */
public class FindItemPostFavoriteResult extends BaseResult {

	public DataType data;

	public class Page {
		@SerializedName("page_size")
		public int pageSize;
		@SerializedName("start_row")
		public int startRow;
		public int count;
	}

	public class DataType {
		public OtherPostsResult.OtherPost[] list;
		public Page pager;
	}
}

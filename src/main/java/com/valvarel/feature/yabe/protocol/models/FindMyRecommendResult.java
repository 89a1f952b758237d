/*
 * Gson target for the user's own recommendations: data.list holds Post entries, and the page
 * fields keep their snake-case JSON names.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Post;

/**
 * 查询本人推荐列表json 返回结果
 * */
public class FindMyRecommendResult extends BaseResult{

	public Data data;

	public class Page{
		public int page_size;
		//从第几条开始
		public int start_row;
		//总条数
		public int total;
	}
	
	public class Data{
		public Post[] list;
		public Page pager;
	}
}

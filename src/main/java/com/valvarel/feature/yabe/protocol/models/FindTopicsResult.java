/*
 * Gson target for one topic page: data.topic describes the topic, data.list holds TopicCard
 * entries, and data.pager gives page_size, start_row and total.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 查询话题信息返回结果
 * */
public class FindTopicsResult extends BaseResult{

	public Data data;
	
	public class Page{
		public int page_size;
		//从第几条开始
		public int start_row;
		//总条数
		public int total;
	}
	
	public class Topic{
		public String id;
		public String name;
		public String description;
		public String pic_url;
		public String tag_name;
	}
	
	/**
	 * Each card carries the author's nickname and head_pic beside the post fields.
	 */
	public class TopicCard{
		public String id;
		public String first_pic;
		public String type;
		public String user_id;
		public String nickname;
		public String description;
		public String head_pic;
	}
	
	public class Data{
		public Page pager;
		public Topic topic;
		public TopicCard[] list;
	}
}

/*
 * Gson target for comment replies; data.replies is an array of Reply entries whose fields are all
 * raw strings, times included.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * FindCommentReplyResult
 * */
public class FindCommentReplyResult extends BaseResult {
	public DataType data;

	public class DataType {
		public Reply[] replies;
	}
	
	public static class Reply{
		public String item_id;
		public String sellerid;
		public String type;
		public String head_pic;
		public String first_pic;
		public String nickname;
		public String content;
		public String time;
		public String create_time;
		public String from_user_id;
		
	}
}

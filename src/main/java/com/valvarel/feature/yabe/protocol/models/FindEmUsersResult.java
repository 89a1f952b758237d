/*
 * Gson target for a user lookup; data.users holds User entries with id, head_pic, nickname and two
 * alipay fields.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * 查询环信用户信息
 * */
public class FindEmUsersResult extends BaseResult{

	public Data data;

	public class User{
		public String id;
		public String head_pic;
		public String nickname;
		public String alipay;
		public String alipay_name;
	}
	public class Data{
		public User[] users;
	}
	
}

package com.valvarel.feature.yabe.protocol.models;

/**
 * 登录成功的结果数据
 *
 */
public class ThirdLoginResult extends BaseResult {
	
	public DataType data;
	
	public class DataType {
		
		public User user;
		public int regist_mark;		// 0表示用户已完全注册 1表示用户只绑定了第三方，而没有填写完整的资料
	}
	
	public class User {
		
		public String headurl;
		public int status;			// 3:刚注册的用户，尚未创建手机账号 100专家（含达人，版主，编辑）未绑定手机 110专家（同上）绑定用户 1 普通用户未绑定 10 普通用户绑定 2 被禁用（永久） 200专家（同上）被禁用（永久）
		public String nickname;
		public String mobile;
		public String userid;
		public String token;
	}
}

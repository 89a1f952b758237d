/*
 * Carries one recommendation record, with post, creator and retweeting-user ids, names and a
 * picture, as a RequestParam subclass that is also Serializable. Every field except id has an
 * explicit @SerializedName, so Gson reads and writes snake_case JSON keys while Java code uses
 * camelCase accessors.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.feature.yabe.protocol.models.RequestParam;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 实体类----推荐
 * 
 */
public class Recommend extends RequestParam implements Serializable {

	private static final long serialVersionUID = -48257257055971972L;
	@SerializedName(value="post_id")
	private int postId;
	@SerializedName(value="create_time")
	private String createTime;
	private int id;
	@SerializedName(value="reason")
	private String reason;
	@SerializedName(value="retweet_user_head_pic")
	private String retweetUserHeadPic;
	/**
	 * This is a primitive int, so a missing retweet_user_id leaves 0, which can't be told apart
	 * from a real id of 0. postId and userId behave the same way.
	 */
	@SerializedName(value="retweet_user_id")
	private int retweetUserId;
	@SerializedName(value="retweet_user_nickname")
	private String retweetUserNickname;
	@SerializedName(value="user_id")
	private int userId;
	public int getPostId() {
		return postId;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getRetweetUserHeadPic() {
		return retweetUserHeadPic;
	}
	public void setRetweetUserHeadPic(String retweetUserHeadPic) {
		this.retweetUserHeadPic = retweetUserHeadPic;
	}
	public int getRetweetUserId() {
		return retweetUserId;
	}
	public void setRetweetUserId(int retweetUserId) {
		this.retweetUserId = retweetUserId;
	}
	public String getRetweetUserNickname() {
		return retweetUserNickname;
	}
	public void setRetweetUserNickname(String retweetUserNickname) {
		this.retweetUserNickname = retweetUserNickname;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}

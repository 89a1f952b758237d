/*
 * Holds one post as a data element: author fields, text, pictures, tags, like and comment counts,
 * retweet and order counts, and an optional extension with an estimated price and a buy channel.
 * Some fields are public and read directly, others sit behind getters and setters. The getId and
 * getType overrides return the private id and type fields. When Gson builds the object, the
 * @SerializedName annotations map the JSON keys tags and post_ext_data onto topics and
 * post_ext_data.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;
import com.valvarel.feature.yabe.protocol.models.Topic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Post extends BaseDataElement {
	private static final long serialVersionUID = 1L;
	private String id;
	public String user_id;
	public String post_id;
    public String update_time;
	private String nickname;
	private String head_pic;
	private String description;
	private String create_time;
	public String first_pic;
	public String reason;
	/**
	 * Gson fills this array from the JSON key tags, not from a key named topics.
	 */
	@SerializedName(value="tags")
	public Topic[] topics;
	public Pic[] item_pics;

	@SerializedName(value="post_ext_data")
	public PostExt post_ext_data;
	/**
	 * This is a non-static inner class, so every PostExt is tied to an enclosing Post instance.
	 */
	public class PostExt {
		public double estimate_price;
		public String buy_channel;
	}

	private String sponsorId;


	//comment
	private List<String> like_nickname; // 点赞的人
	private boolean is_like; // 是否被当前用户赞
	/**
	 * This is a boxed Integer, so it stays null when the JSON lacks it, and unboxing a null value
	 * throws NullPointerException.
	 */
	public Integer like_count; //赞总数
	/**
	 * Same null rule as like_count: check for null before using it as an int.
	 */
	private Integer comment_count; //评论总数
	public int retweet_count;
	public int order_count;
	private int type;
	private int status;
	private List<Comment> commentSet;
	public boolean is_retweet;
	public UserInfo[] like_users;
	
	private String audio_des_url;
	private Integer audio_length;
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getSponsorId() {
		return sponsorId;
	}

	public void setSponsorId(String sponsorId) {
		this.sponsorId = sponsorId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public String getAudio_des_url() {
		return audio_des_url;
	}
	public void setAudio_des_url(String audio_des_url) {
		this.audio_des_url = audio_des_url;
	}
	public Integer getAudio_length() {
		return audio_length;
	}
	public void setAudio_length(Integer audio_length) {
		this.audio_length = audio_length;
	}
	@Override
	public String getId() {
		return id;
	}
	/**
	 * Returns whatever setType or deserialization stored, whereas UserInfo returns a fixed 0.
	 */
	@Override
	public int getType() {
		return type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setComment_count(Integer comment_count) {
		this.comment_count = comment_count;
	}
	public Integer getComment_count() {
		return comment_count;
	}
	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}
	public boolean isIs_like() {
		return is_like;
	}
	public void setLike_nickname(List<String> like_nickname) {
		this.like_nickname = like_nickname;
	}
	public List<String> getLike_nickname() {
		return like_nickname;
	}
	public void setLike_count(Integer like_count) {
		this.like_count = like_count;
	}
	public Integer getLike_count() {
		return like_count;
	}
	public void setCommentSet(List<Comment> commentSet) {
		this.commentSet = commentSet;
	}
	public List<Comment> getCommentSet() {
		return commentSet;
	}

	private UserInfo user;
	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}

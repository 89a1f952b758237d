/*
 * Holds one posted item as read from and sent to the server by Gson. SerializedName maps fields to
 * JSON keys, some spelled as the server uses them, such as vedio_des_url and
 * new_item_commnet_count. It extends BaseDataElement: getId returns the item id and getType
 * returns 2. When a create-item reply has code 1, YabeUploadLogic fills in the id through setId.
 * Pictures, bids, comments, linked users and liker nicknames are held as lists; only picSet starts
 * as an empty list, and the others start null.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前版本这个商品分析主要包含了商品属性和帖子属性
 */
public class Goods extends BaseDataElement {
	private static final long serialVersionUID = 5089990339508196565L;
	/**
	 * audioLen is an int but videoLen is a String, so the two lengths are read and set in
	 * different forms.
	 */
	@SerializedName("audio_des_url")
	private String audioUrl;
	@SerializedName("audio_length")
	private int audioLen;
	@SerializedName("vedio_des_url")
	private String videoUrl;
	@SerializedName("vedio_length")
	private String videoLen;
	private String nick;
	private List<String> likeNick;
	private String currency;
	/**
	 * visible is a String read from the visibility key.
	 */
	@SerializedName("visibility")
	private String visible;
	private String title;
	/**
	 * price is a String, while minPrice and original_price are ints.
	 */
	private String price;
	private String id;
	@SerializedName("seller_id")
	private String sellerId;
	/**
	 * stock starts at 1 and keeps that value when the JSON has no stock key, because Gson uses the
	 * no-arg constructor and the initializer runs.
	 */
	private int stock = 1;
	/**
	 * posttype is filled from the JSON key type. It is separate from getType, which returns 2
	 * whatever this field holds.
	 */
	@SerializedName("type")
	private int posttype;
	@SerializedName("transaction_mode")
	private String transMode;
	private int status;
	/**
	 * sysStatus comes from sys_status and is kept apart from status.
	 */
	@SerializedName(value = "sys_status")
	private int sysStatus;
	/**
	 * bidStatus, bidTotal and likeCount have no SerializedName, so they map to JSON keys of the
	 * same names.
	 */
	private int bidStatus;
	private int bidTotal;
	private int likeCount;
	@SerializedName("item_comment_count")
	private int commentCount;
	@SerializedName("minimum_price")
	private int minPrice;
	@SerializedName("new_item_commnet_count")
	private int newCommentCount;
	@SerializedName("description")
	private String desc;
	@SerializedName("first_pic")
	private String firstPicUrl;

	public int original_price;
	public String update_time;
	/**
	 * item_bids fills bitItems. setBitItems takes an ArrayList, while getBitItems returns a List.
	 */
	@SerializedName("item_bids")
	private List<BidItem> bitItems;
	@SerializedName(value = "ext_data")
	public String extData;

	public List<BidItem> getBitItems() {
		return bitItems;
	}

	public void setBitItems(ArrayList<BidItem> bitItems) {
		this.bitItems = bitItems;
	}

	/**
	 * picSet starts as an empty list so addPic can append without a null check. After
	 * setPicSet(null), addPic has no list to append to.
	 */
	private List<Pic> picSet = new ArrayList<Pic>();

	/**
	 * user, linkUsers, commentSet and favoriteId have no SerializedName and map to JSON keys of
	 * their own names.
	 */
	private UserInfo user;
	private List<UserInfo> linkUsers;
	private List<Comment> commentSet;
	private String favoriteId; // 收藏ID

	/**
	 * Expose only matters when Gson is built with excludeFieldsWithoutExposeAnnotation. In that
	 * case isCanBid is both read and written, while isLike is read but not written.
	 */
	@Expose
	public boolean isCanBid = true;

	@Expose(serialize = false)
	public boolean isLike = false;

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	/**
	 * Null pictures are skipped, but the same picture added twice is kept twice.
	 */
	public void addPic(Pic pic) {
		if (pic == null)
			return;
		picSet.add(pic);
	}

	public int getAudioLen() {
		return audioLen;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public int getBidStatus() {
		return bidStatus;
	}

	public int getBidTotal() {
		return bidTotal;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public List<Comment> getCommentSet() {
		return commentSet;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDesc() {
		return desc;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public String getFirstPicUrl() {
		return firstPicUrl;
	}

	@Override
	public String getId() {
		return id;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public List<String> getLikeNick() {
		return likeNick;
	}

	public List<UserInfo> getLinkUsers() {
		return linkUsers;
	}

	public int getNewCommentCount() {
		return newCommentCount;
	}

	public String getNick() {
		return nick;
	}

	public int getOriginal_price() {
		return original_price;
	}

	public List<Pic> getPicSet() {
		return picSet;
	}

	public int getPosttype() {
		return posttype;
	}

	public String getPrice() {
		return price;
	}

	public String getSellerId() {
		return sellerId;
	}

	public int getStatus() {
		return status;
	}

	public int getStock() {
		return stock;
	}

	public int getSysStatus() {
		return sysStatus;
	}

	public String getTitle() {
		return title;
	}

	public String getTransMode() {
		return transMode;
	}

	@Override
	public int getType() {
		return 2;
	}

	public UserInfo getUser() {
		return user;
	}

	public String getVideoLen() {
		return videoLen;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVisible() {
		return visible;
	}

	public void setAudioLen(int audioLen) {
		this.audioLen = audioLen;
	}

	public void setAudioUrl(String url) {
		this.audioUrl = url;
	}

	public void setBidStatus(int bidStatus) {
		this.bidStatus = bidStatus;
	}

	public void setBidTotal(int bidTotal) {
		this.bidTotal = bidTotal;
	}

	/**
	 * There is no matching getter, so readers use the public isCanBid field.
	 */
	public void setCanBid(boolean isCanBid) {
		this.isCanBid = isCanBid;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommentSet(List<Comment> commentSet) {
		this.commentSet = commentSet;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	/**
	 * YabeUploadLogic calls this with the id from the create-item reply when the reply code is 1.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLikeNick(List<String> likeNick) {
		this.likeNick = likeNick;
	}

	public void setLinkUsers(List<UserInfo> linkUsers) {
		this.linkUsers = linkUsers;
	}

	public void setNewCommentCount(int newCommentCount) {
		this.newCommentCount = newCommentCount;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setOriginal_price(int original_price) {
		this.original_price = original_price;
	}

	public void setPicSet(List<Pic> picSet) {
		this.picSet = picSet;
	}

	public void setPosttype(int posttype) {
		this.posttype = posttype;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setSysStatus(int sysStatus) {
		this.sysStatus = sysStatus;
	}

	public void setTitle(String callTitle) {
		this.title = callTitle;
	}

	public void setTransMode(String transMode) {
		this.transMode = transMode;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setVideoLen(String videoLen) {
		this.videoLen = videoLen;
	}

	public void setVideoUrl(String url) {
		this.videoUrl = url;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}
}

/*
 * Holds one user account in the form it is read from and sent to the server by Gson, where
 * SerializedName maps fields to keys such as userid, headurl and nickname. It extends
 * BaseDataElement: getId returns the account id and getType returns 0. The getters and setters
 * read and write the fields with no checks. String fields start as empty strings, so their getters
 * give "" rather than null until set; userLoc and addList start null.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 帐号
 */
public class Account extends BaseDataElement {
	private static final long serialVersionUID = 1808477171075913595L;

	/**
	 * Stays false when the JSON has no isnew key, because the class has a no-arg constructor,
	 * which Gson uses, so the initializer runs.
	 */
	@SerializedName("isnew")
	private boolean isNew = false; // 标志是新用户

	// 服务器的帐号
	@SerializedName("userid")
	private String id = ""; // 帐号ID
	/**
	 * follow_total and fans_total have no SerializedName, so they map to JSON keys with the same
	 * names; their getters and setters drop the underscore.
	 */
	private int follow_total;
	private int fans_total;

	private String token = "";
	private String password = "";
	/**
	 * Being transient, the code is skipped by Gson and by Java serialization. After Java
	 * deserialization it is null rather than "", because field initializers do not run then.
	 */
	private transient String verification = ""; // 手机验证码

	@SerializedName("headurl")
	private String headUrl = "";
	/**
	 * headNativeUrl has no SerializedName and is not transient, so Gson writes and reads it under
	 * the key headNativeUrl.
	 */
	private String headNativeUrl = "";
	private String mobile = "";
	private String email = "";

	@SerializedName("nickname")
	private String nick = "";
	private String alipay = "";
	@SerializedName("create_time")
	private String createTime = "";
	@SerializedName("update_time")
	private String updateTime = "";
	@SerializedName("last_login_time")
	private String lastLoginTime = "";
	private String introduce = "";
	private int level;
	private int status;

	//用户位置
	private UserLoc userLoc;

	//用户地址
	private transient ArrayList<AddressInfo> addList;

	/**
	 * addList is transient like verification: Gson and Java serialization both leave it out, and
	 * it starts null, so callers of getAddList must allow for null.
	 */
	public ArrayList<AddressInfo> getAddList() {
		return addList;
	}

	public void setAddList(ArrayList<AddressInfo> addList) {
		this.addList = addList;
	}

	/**
	 * userLoc is not transient, so it is serialized together with the account.
	 */
	public UserLoc getUserLoc() {
		return userLoc;
	}

	public void setUserLoc(UserLoc userLoc) {
		this.userLoc = userLoc;
	}


	public String getAlipay() {
		return alipay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public int getFansTotal() {
		return fans_total;
	}

	public int getFollowTotal() {
		return follow_total;
	}

	public String getHeadNativeUrl() {
		return headNativeUrl;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * The type value 0 differs from those used by MixedGoods (1), Goods (2), Comment (4) and
	 * BidItem (-1).
	 */
	@Override
	public String getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public int getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNick() {
		return nick;
	}

	public String getPassword() {
		return password;
	}

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	@Override
	public int getType() {
		return 0;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getVerification() {
		return verification;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFansTotal(int fans_total) {
		this.fans_total = fans_total;
	}

	public void setFollowTotal(int follow_total) {
		this.follow_total = follow_total;
	}

	public void setHeadNativeUrl(String headNativeUrl) {
		this.headNativeUrl = headNativeUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * isNew and setNew use the boolean field isNew, which is serialized under isnew.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

}

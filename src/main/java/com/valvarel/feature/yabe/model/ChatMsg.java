package com.valvarel.feature.yabe.model;

/**
 * One message in the chat list. msgType true means the other side sent it
 */
public class ChatMsg {
	private String date;
	private String name;
	private boolean msgType;
	private String text;
	private String imgPath;
	private String imgPathHD;
	private String imgLocalPath;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPathHD() {
		return imgPathHD;
	}

	public void setImgPathHD(String imgPathHD) {
		this.imgPathHD = imgPathHD;
	}

	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
}

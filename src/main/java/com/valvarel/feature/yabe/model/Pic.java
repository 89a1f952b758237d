/*
 * Holds one picture of an item. serial_no, pic_url and is_first_pic are mapped by SerializedName,
 * and the other fields use their own names as keys.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.common.DeviceInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pic implements Serializable {
	private static final long serialVersionUID = -1728318073402441294L;

	@SerializedName("serial_no")
	private String id;

	@SerializedName("pic_url")
	private String url;

	/**
	 * An int flag where only 1 means first picture. isFirstPic turns it into a boolean, and
	 * getFirstPic returns the raw int.
	 */
	@SerializedName("is_first_pic")
	private int isFirstPic;
	public String description;
	@SerializedName("size")

	public String size;
	public String type;
	public String target_url;
	public String ext_data;

	public Pic() {
	}

	/**
	 * Examples: new Pic(url, "1") makes isFirstPic() true, and "0" or "yes" make it false. A null
	 * flag leaves it at the default 0, which also reads false.
	 */
	public Pic(String url, String isFirstPic) {
		setUrl(url);
		setFirstPic(isFirstPic);
	}

	public String getDescription() {
		return description;
	}

	public int getFirstPic() {
		return isFirstPic;
	}

	public String getId() {
		return id;
	}

	public String getTarget_url() {
		return target_url;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFirstPic() {
		return isFirstPic == 1;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The flag changes only when the value is not null and DeviceInfo.isEmpty returns false. "1" then gives 1 and anything
	 * else gives 0, and otherwise the old value stays.
	 */
	public void setFirstPic(String isFirstPic) {
		if (isFirstPic != null && !DeviceInfo.isEmpty(isFirstPic))
			this.isFirstPic = isFirstPic.equals("1") ? 1 : 0;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTarget_url(String url) {
		target_url = url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

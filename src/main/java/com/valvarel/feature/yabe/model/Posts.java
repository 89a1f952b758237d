/*
 * Holds a post's id, type, audio link, description and a picture list as plain properties. Here
 * type and audio length are Strings, while Post keeps them as an int and an Integer.
 */
package com.valvarel.feature.yabe.model;

import java.util.ArrayList;
import java.util.List;

public class Posts {
	private String id;
	private String type;
	private String  audio_des_url;
	private String audio_length;
	private String description;
	private List<Pic> picSet;

    /**
     * Starts picSet as an empty list, so getPicSet returns non-null until setPicSet replaces the
     * list, possibly with null.
     */
    public Posts(){
      picSet = new ArrayList<Pic>();
    }
	
	public String getAudio_des_url() {
		return audio_des_url;
	}
	public void setAudio_des_url(String audio_des_url) {
		this.audio_des_url = audio_des_url;
	}
	public String getAudio_length() {
		return audio_length;
	}
	public void setAudio_length(String audio_length) {
		this.audio_length = audio_length;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public List<Pic> getPicSet() {
		return picSet;
	}
	public void setPicSet(List<Pic> picSet) {
		this.picSet = picSet;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Holds a user's saved places and who they belong to. Home and company each have x, y, label and
 * city. Two system places have x, y and label but no city. There are also update and create
 * timestamps and a user id. Every value is a String, coordinates included, so callers must parse x
 * and y themselves and handle null or non-numeric text. Each field is public and also has a getter
 * and setter, and @SerializedName maps each one to a snake_case JSON key.
 */
package com.valvarel.feature.yabe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLoc implements Serializable {
    
    /**
     * Fixed at 1, so serialized instances still load after compatible field changes. Fields added
     * later come back null.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Explicit no-argument constructor. Every field starts null until Gson or the setters fill it.
     */
    public UserLoc() {
    }
    
    /**
     * Coordinates stay text. If the JSON holds "121.47", this field keeps that string, and a
     * caller using Double.parseDouble gets 121.47 but throws on null or on a non-numeric label.
     */
    @SerializedName(value = "home_location_x")
    public String homeLocX;
    @SerializedName(value = "home_location_y")
    public String homeLocY;
    @SerializedName(value = "home_location_label")
    public String homeLocLabel;
    @SerializedName(value = "home_location_city")
    public String homeLocCity;
    
    @SerializedName(value = "company_location_x")
    public String comLocX;
    @SerializedName(value = "company_location_y")
    public String comLocY;
    @SerializedName(value = "company_location_label")
    public String comLocLabel;
    @SerializedName(value = "company_location_city")
    public String comLocCity;
    
    @SerializedName(value = "sys_location1_x")
    public String sysLocILocX;
    @SerializedName(value = "sys_location1_y")
    public String sysLocILocY;
    @SerializedName(value = "sys_location1_label")
    public String sysLocILabel;
    
    /**
     * The second system place, like the first, has no city field, so only home and company carry a
     * city.
     */
    @SerializedName(value = "sys_location2_x")
    public String sysLocIILocX;
    @SerializedName(value = "sys_location2_y")
    public String sysLocIILocY;
    @SerializedName(value = "sys_location2_label")
    public String sysLocIILabel;
    
    /**
     * Timestamps are kept as whatever string the JSON supplies, and nothing here parses or checks
     * them.
     */
    @SerializedName(value = "update_time")
    public String updateTime;
    
    @SerializedName(value = "create_time")
    public String createTime;
    
    /**
     * The owner of these places is a String here, unlike the int userId in Recommend.
     */
    @SerializedName(value = "user_id")
    public String userId;
    
    /**
     * The accessors only read or write the public fields, so direct field access and these methods
     * see the same values.
     */
    public String getHomeLocX() {
        return homeLocX;
    }
    
    public void setHomeLocX(String homeLocX) {
        this.homeLocX = homeLocX;
    }
    
    public String getHomeLocY() {
        return homeLocY;
    }
    
    public void setHomeLocY(String homeLocY) {
        this.homeLocY = homeLocY;
    }
    
    public String getHomeLocLabel() {
        return homeLocLabel;
    }
    
    public void setHomeLocLabel(String homeLocLabel) {
        this.homeLocLabel = homeLocLabel;
    }
    
    public String getHomeLocCity() {
        return homeLocCity;
    }
    
    public void setHomeLocCity(String homeLocCity) {
        this.homeLocCity = homeLocCity;
    }
    
    public String getComLocX() {
        return comLocX;
    }
    
    public void setComLocX(String comLocX) {
        this.comLocX = comLocX;
    }
    
    public String getComLocY() {
        return comLocY;
    }
    
    public void setComLocY(String comLocY) {
        this.comLocY = comLocY;
    }
    
    public String getComLocLabel() {
        return comLocLabel;
    }
    
    public void setComLocLabel(String comLocLabel) {
        this.comLocLabel = comLocLabel;
    }
    
    public String getComLocCity() {
        return comLocCity;
    }
    
    public void setComLocCity(String comLocCity) {
        this.comLocCity = comLocCity;
    }
    
    public String getSysLocILocX() {
        return sysLocILocX;
    }
    
    public void setSysLocILocX(String sysLocILocX) {
        this.sysLocILocX = sysLocILocX;
    }
    
    public String getSysLocILocY() {
        return sysLocILocY;
    }
    
    public void setSysLocILocY(String sysLocILocY) {
        this.sysLocILocY = sysLocILocY;
    }
    
    public String getSysLocILabel() {
        return sysLocILabel;
    }
    
    public void setSysLocILabel(String sysLocILabel) {
        this.sysLocILabel = sysLocILabel;
    }
    
    public String getSysLocIILocX() {
        return sysLocIILocX;
    }
    
    public void setSysLocIILocX(String sysLocIILocX) {
        this.sysLocIILocX = sysLocIILocX;
    }
    
    public String getSysLocIILocY() {
        return sysLocIILocY;
    }
    
    public void setSysLocIILocY(String sysLocIILocY) {
        this.sysLocIILocY = sysLocIILocY;
    }
    
    public String getSysLocIILabel() {
        return sysLocIILabel;
    }
    
    public void setSysLocIILabel(String sysLocIILabel) {
        this.sysLocIILabel = sysLocIILabel;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Login request body. SerializedName writes the short keys en_m, p and d_id while the fields use
 * longer names. Gson drops any field left null from the JSON, so unset fields are not sent.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class LoginRequest extends RequestParam{
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("en_m")
    public String enMode;

    @SerializedName("p")
    public String p;

    @SerializedName("d_id")
    public String deviceId;

    @SerializedName("password")
    public String password;

}

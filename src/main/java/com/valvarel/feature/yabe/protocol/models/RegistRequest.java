/*
 * Registration request body. It uses the same mobile, en_m, p, d_id and password keys as
 * LoginRequest, plus nickname, head_pic and verification_code. Any field left null is omitted from
 * the JSON.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class RegistRequest extends RequestParam {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("en_m")
    public String enMode;

    @SerializedName("p")
    public String p;

    @SerializedName("d_id")
    public String deviceId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("head_pic")
    public String headPic;

    @SerializedName("verification_code")
    public String verificationCode;

    @SerializedName("password")
    public String password;
}

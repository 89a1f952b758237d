/*
 * Password reset request. It uses the same short keys en_m, p and d_id as the login and
 * registration requests, plus verification_code and password.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest extends RequestParam {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("en_m")
    public String enMode;

    @SerializedName("p")
    public String p;

    @SerializedName("d_id")
    public String deviceId;

    @SerializedName("verification_code")
    public String verificationCode;

    @SerializedName("password")
    public String password;


}

/*
 * Carries login request values as plain public strings, and is Serializable so an instance can
 * travel in an Intent extra.
 */
package com.valvarel.feature.yabe.protocol.models;

import java.io.Serializable;

/**
 * 登陆使用的参数
 *
 */
public class ThirdLoginParam extends RequestParam implements Serializable{

    public String account_type;
    public String account_id;
    public String p;
    public String d_id;
    public String access_token;
    public String nickname;
    public String head_pic;
    public String mobile;
    public String verification_code;

}

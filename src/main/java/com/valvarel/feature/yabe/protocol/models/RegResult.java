/*
 * Registration response whose data returns the Account under the key user.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Account;
import com.google.gson.annotations.SerializedName;

/**
 * 注册的返回
 */
public class RegResult extends BaseResult {

    public DataType data;


    public class DataType {
        @SerializedName("user")
        public Account account;
    }
}

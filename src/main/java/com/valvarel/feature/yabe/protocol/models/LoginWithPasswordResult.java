/*
 * Password login response. Its data gives the Account under the key user and an integer registMark
 * read from regist_mark.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Account;
import com.google.gson.annotations.SerializedName;

public class LoginWithPasswordResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("regist_mark")
        public int registMark;
        @SerializedName("user")
        public Account account;
    }
}

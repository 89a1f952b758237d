/*
 * Login response. Its data gives the Account under the key user and a boolean read from isnew.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Account;
import com.google.gson.annotations.SerializedName;

public class LoginResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("user")
        public Account account;
        @SerializedName("isnew")
        public boolean isNew;
    }
}

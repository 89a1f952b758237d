/*
 * Gson target for a response whose data object holds the account under the JSON key user.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Account;
import com.google.gson.annotations.SerializedName;

public class AccountResult extends BaseResult {
	public DataType data;

	public class DataType {
		@SerializedName("user")
		public Account account;
	}
}

// Stand-in for Umeng push (not served): registers with a local device token, keeps the click handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
	static final String KEY = "device_token";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	/** The device token made by PushAgent.enable(), "" before that. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY, "");
	}
}

package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每个联系人上次上传时的更新时间
 */
class TimestampStore {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("contacts_timestamp", Context.MODE_PRIVATE);
	}

	/**
	 * 联系人在上次记录之后有更新时返回 true
	 */
	static boolean shouldProcess(Context context, String contactId, long lastUpdated) {
		return lastUpdated > prefs(context).getLong(contactId, -1);
	}

	static void saveTimestamp(Context context, String contactId, long lastUpdated) {
		prefs(context).edit().putLong(contactId, lastUpdated).apply();
	}
}

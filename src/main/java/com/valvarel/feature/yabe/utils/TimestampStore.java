package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records each contact's update time at its last upload
 */
class TimestampStore {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("contacts_timestamp", Context.MODE_PRIVATE);
	}

	/**
	 * true when the contact was updated after the last record
	 */
	static boolean shouldProcess(Context context, String contactId, long lastUpdated) {
		return lastUpdated > prefs(context).getLong(contactId, -1);
	}

	static void saveTimestamp(Context context, String contactId, long lastUpdated) {
		prefs(context).edit().putLong(contactId, lastUpdated).apply();
	}
}

package com.valvarel.feature.yabe.utils;

import android.content.Context;

public class CacheUtils {

	/**
	 * Deletes the cached follow list after a follow changes
	 */
	public static void clearFollowCache(Context context) {
		FileUtils.deleteFilePath(CommonUtils.myFriendsDir);
	}
}

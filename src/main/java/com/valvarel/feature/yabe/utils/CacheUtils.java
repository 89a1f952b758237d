package com.valvarel.feature.yabe.utils;

import android.content.Context;

public class CacheUtils {

	/**
	 * 关注关系变化后删除缓存的关注列表
	 */
	public static void clearFollowCache(Context context) {
		FileUtils.deleteFilePath(CommonUtils.myFriendsDir);
	}
}

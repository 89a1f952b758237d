package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于好友按首字母分组和排序）；init 在应用启动时建好转换器
 */
public class AppInitializer {
	private static AppInitializer instance;

	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new AppInitializer();
		}
	}

	public static AppInitializer getInstance(Context context) {
		init(context);
		return instance;
	}

	public String toPinyin(String text) {
		return transliterator.transliterate(text);
	}

	public String toPinyin(char c) {
		return toPinyin(String.valueOf(c));
	}
}

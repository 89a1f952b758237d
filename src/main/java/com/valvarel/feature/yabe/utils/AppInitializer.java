package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.icu.text.Transliterator;

/**
 * Hanzi to pinyin (to group and sort friends by initial); init builds the converter at app start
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

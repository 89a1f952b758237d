package com.valvarel.feature.yabe.utils;

import com.google.gson.Gson;

public class JsonUtils {
	private static final Gson gson = new Gson();

	public static EasyMap parseJsonMap(String json) {
		return gson.fromJson(json, EasyMap.class);
	}
}

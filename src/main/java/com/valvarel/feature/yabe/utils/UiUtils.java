package com.valvarel.feature.yabe.utils;

import android.content.Context;

import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UiUtils {
	public static Context context = LinkeApplication.instance;

	public static DisplayImageOptions avatarOptions = CommonUtils.imageOptions;

	public static void showToast(Context context, String text) {
		CommonUtils.showToast(context, text);
	}
}

package com.valvarel.feature.yabe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AndroidUtils {
	private static final String TAG = "AndroidUtils";

	private static final Gson gson = new Gson();

	private static long lastClickTime;

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Whether this app's process is in the foreground
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * Guards against double clicks: true when the last accepted click was less than 500 ms ago
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboardDelayed(Context context, final EditText editText) {
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm.showSoftInput(editText, 0);
			}
		}, 300);
	}

	public static void getScreenRect(Context context, Rect out) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		out.set(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Root of the external storage, without a trailing "/"
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getFileNameWithoutExt(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Directory of compressed pictures waiting to be sent, with a trailing "/"; throws IOException
	 * when it can't be made
	 */
	public static String getSendImagesDir(Context context) throws IOException {
		File dir = new File(getExternalStoragePath() + StoragePaths.yabeSendDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Whether the external storage has room to record (at least 10M)
	 */
	public static boolean hasFreeSpace() {
		return Environment.getExternalStorageDirectory().getUsableSpace() > 10L * 1024 * 1024;
	}

	/**
	 * A chooser: extra holds the added initial choices; the caller then puts EXTRA_INTENT
	 */
	public static Intent createChooser(Intent[] extra) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra);
		return chooser;
	}

	public static Intent createGetContentIntent(String mimeType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(mimeType);
		return intent;
	}

	/**
	 * Serializes the object to the file at path (a draft)
	 */
	public static void saveObject(Object obj, String path) {
		try {
			FileUtils.writeObjectToFile(obj, path);
		} catch (IOException e) {
			onIoError(e);
		}
	}

	public static void onIoError(IOException e) {
		Log.e(TAG, "io error", e);
	}

	public static void logMessage(String msg) {
		Log.d(TAG, msg);
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}

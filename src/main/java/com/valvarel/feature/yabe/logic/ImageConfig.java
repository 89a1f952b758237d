package com.valvarel.feature.yabe.logic;

import android.os.Environment;

import com.valvarel.feature.yabe.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for picture suffixes, local picture dirs and the config reply (28) share settings.
 */
public class ImageConfig {

	/** Suffix of remote picture urls (full size) */
	public static String imageSuffix = "";
	public static String IMAGE_SUFFIX = imageSuffix;
	public static String imageUrlSuffix = imageSuffix;
	public static String urlSuffix = imageSuffix;
	public static String thumbSuffix = imageSuffix;
	public static String THUMB_SUFFIX = imageSuffix;
	public static String thumbnailSuffix = imageSuffix;
	public static String postPicSuffix = imageSuffix;
	public static String firstPicSuffix = imageSuffix;
	public static String coverSuffix = imageSuffix;
	public static String GOODS_PIC_SUFFIX = imageSuffix;
	/** Suffix of avatar urls */
	public static String headPicSuffix = imageSuffix;
	public static String headUrlSuffix = headPicSuffix;
	public static String avatarSuffix = headPicSuffix;
	public static String AVATAR_SUFFIX = headPicSuffix;

	/** Root directory of the app data (no trailing slash) */
	public static String baseDir = Environment.getExternalStorageDirectory().getPath()
			+ StoragePaths.rootDir.substring(0, StoragePaths.rootDir.length() - 1);
	/** Local cache of remote pictures (trailing slash), each named by its url's last segment */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + StoragePaths.catchDir;
	public static String imageCacheDir = imageDir;
	public static String baseUrl = imageDir;
	public static String IMAGE_PATH_PREFIX = imageDir;
	/** The directory that "clear cache" measures and empties */
	public static String cachePath = imageDir;

	static {
		new File(imageDir).mkdirs();
	}

	/** Share settings from activity_data of the config (28) */
	public static String shareIcon;
	public static String shareTheme;
	public static String[] shareLabel;

	/** Recommended users (FindSysRecoomendResult.RecommendUsers) */
	public static List<Object> recommendUsers = new ArrayList<Object>();
}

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

	/** 远程图片地址后缀(原图) */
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
	/** 头像地址后缀 */
	public static String headPicSuffix = imageSuffix;
	public static String headUrlSuffix = headPicSuffix;
	public static String avatarSuffix = headPicSuffix;
	public static String AVATAR_SUFFIX = headPicSuffix;

	/** 应用数据根目录(无结尾斜杠) */
	public static String baseDir = Environment.getExternalStorageDirectory().getPath()
			+ StoragePaths.rootDir.substring(0, StoragePaths.rootDir.length() - 1);
	/** 远程图片的本地缓存目录(以斜杠结尾), 文件名取 url 最后一段 */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + StoragePaths.catchDir;
	public static String imageCacheDir = imageDir;
	public static String baseUrl = imageDir;
	public static String IMAGE_PATH_PREFIX = imageDir;
	/** "清除缓存"统计和清空的目录 */
	public static String cachePath = imageDir;

	static {
		new File(imageDir).mkdirs();
	}

	/** 配置(28) activity_data 中的分享设置 */
	public static String shareIcon;
	public static String shareTheme;
	public static String[] shareLabel;

	/** 推荐用户(FindSysRecoomendResult.RecommendUsers) */
	public static List<Object> recommendUsers = new ArrayList<Object>();
}

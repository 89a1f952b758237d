package com.valvarel.feature.yabe.utils;

/**
 * Every path is built from rootDir once, when the class initialises. Changing rootDir later does
 * not update the other fields.
 */
public class StoragePaths {
	public static boolean enabled = true; //是否可用
	public static String rootDir 			= "/linke/yabe/"; //文件系统的根目录
	public static String prenewDir  		= rootDir + ".prenew/";

	public static String portraitNewDir		= rootDir + ".portraitnew/"; //头像
	public static String interestDir   		= rootDir + ".interest/";
	public static String locationIconDir    = rootDir + ".locationicon/";

	public static String yabePicNewDir    = rootDir + ".yabe_pic_new/";
	public static String yabeSendDir      = rootDir + ".yabe_send/";

	public static String logDir 			= StoragePaths.rootDir + ".log/";
	
	public static String listItemBgDir 		= StoragePaths.rootDir + ".listitembg/"; //列表项背景

	public static String catchDir 			= StoragePaths.rootDir + ".catch/"; //缓存文件
}

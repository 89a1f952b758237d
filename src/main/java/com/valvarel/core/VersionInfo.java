/*
 * Static holder for app version details: readVersionName reads the package's version name, while
 * getVersionName returns whatever was last stored with setVersionName. It also returns a constant
 * channel value and the registration id from UmengRegistrar for the application instance.
 */
package com.valvarel.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valvarel.common.AppLog;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.umeng.message.UmengRegistrar;

public class VersionInfo {

	/** 版本名 */
	private static String versionName = "1"; 
	/**
	 * Catches every exception and returns an empty string instead, so the declared
	 * NameNotFoundException is never thrown from here.
	 */
	public static String readVersionName(Context context) throws PackageManager.NameNotFoundException {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			verName = (verName != null && verName.length() > 0) ? verName
					: "";
		} catch (Exception e) {
			AppLog.error("VersionInfo", "Exception:" + e.toString());
		}
		return verName;
	}

	   public static void setVersionName(String verName){
		   versionName = verName;   
	    }
	  /**
	   * Returns "1" until setVersionName has been called.
	   */
	  public static String getVersionName(){
		   return versionName; 
	    }
	  
	  /** 获取渠道号 */
		public static String getChannel() {
			return "a";
		}
		
		public static String getRegistrationId(){
			// Needs LinkeApplication.instance to be set before this is called.
			return UmengRegistrar.getRegistrationId(LinkeApplication.instance); 
		}
	  
	  
}

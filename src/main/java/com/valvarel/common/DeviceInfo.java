/*
 * Static helpers that read device facts from Android services: SDK level, model, screen size and
 * density, network kind and a device id. It also checks usernames, passwords and phone numbers,
 * and RSA-encrypts a string with an embedded public key. The methods are independent, and the
 * cached device id is their only shared state. Methods that query services take a Context from the
 * caller.
 */
package com.valvarel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class DeviceInfo {
	/**
	 * Cached after the first lookup so later calls skip the telephony service.
	 */
	private static String deviceId;
	
	public static int getSdkVersion() {
		int ver = 0;
		// Keeps only the low 8 bits, so SDK 30 returns 30.
		ver = ver | (Build.VERSION.SDK_INT & 0xff);
		return ver;
	}

	/**
	 * Returns 1 if the app's manifest requests the permission, compared ignoring case. Returns 0
	 * otherwise, or if the package cannot be found.
	 */
	public static int hasPermission(Context ctx, String permissionName) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			PackageInfo appInfo = pm.getPackageInfo(pi.packageName,
					PackageManager.GET_PERMISSIONS);
			String[] values = appInfo.requestedPermissions;
			for (int i = 0; i < values.length; i++) {
				if (permissionName.equalsIgnoreCase(values[i])) {
					return 1;
				}
			}
		} catch (PackageManager.NameNotFoundException ex) {
			return 0;
		}
		return 0;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		String model = Build.MODEL;
		if (!TextUtils.isEmpty(model)) {
			// Removes inner spaces after trimming, so " Pixel 7 " becomes "Pixel7".
			model = model.trim().replace(" ", "");
		}
		return model;
	}

	public static String getNullValue(Context context) {
		return "null";
	}

	public static String getDeviceId(Context context) {
		// Falls back to a random UUID when the telephony service is absent or throws. The UUID is
		// kept in the static field, so repeated calls in the process agree.
		if (TextUtils.isEmpty(deviceId)) {
			try {
				TelephonyManager telephonyManager = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE));
				if (telephonyManager != null) {
					// Returned as is, even if null, and a null result leaves the cache empty so
					// the next call retries.
					deviceId = telephonyManager.getDeviceId();
					return deviceId;
				}
			} catch (Exception ex) {
			}
			UUID uuid = UUID.randomUUID();
			deviceId = uuid.toString();
		}
		return deviceId;
	}

	/**
	 * @param text 要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String removeWhitespace(String text){
		// The \s* alternative matches every whitespace run, so "a b\tc" becomes "abc". A null text
		// throws.
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(text);
        return m.replaceAll("");
	}
	
	public static String getScreenResolution(Context context) {
		StringBuilder sb = new StringBuilder();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		sb.append(dm.widthPixels);
		sb.append("x");
		sb.append(dm.heightPixels);
		return sb.toString();
	}

	public static int getScreenDensity(Context context) {
		if (context != null) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			return dm.densityDpi;
		}
		return -1;
	}

	/**
	 * Returns "wifi" for Wi-Fi. For mobile it returns "wap" when a proxy host is set, otherwise
	 * "3g" or "2g" by radio type. Any other case, or a null context, gives "".
	 */
	public static String getNetworkType(Context ctx) {
		if (ctx != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null) {
				if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					boolean isproxy = !TextUtils.isEmpty(android.net.Proxy
							.getDefaultHost());
					if (isproxy) {
						return "wap";
					} else if (is3gNetwork(ctx)) {
						return "3g";
					} else {
						return "2g";
					}
				}
			}
		}
		return "";
	}

	// 是否3G网络
	private static boolean is3gNetwork(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// LTE, the HSPA family, UMTS, EVDO and EHRPD count as 3g. GPRS, EDGE, CDMA, 1xRTT, iDEN,
		// unknown and any unlisted type do not.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return true;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return true;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return true;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return true;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return true;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		}
		return false;
	}

	private static byte[] encryptRsa(RSAPublicKey key, byte[] plainT) {
		// Returns an empty array when the key is null or the cipher throws.
		byte[] returnbyte = new byte[0];
		if (key == null) {
			return returnbyte;
		}
		Cipher cipher = null;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			returnbyte = cipher.doFinal(plainT);
		} catch (Exception e) {
		}
		return returnbyte;
	}

	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo, not a bare modulus, and any parse error
	 * yields null.
	 */
	private static RSAPublicKey parsePublicKey(String modulus) {
		RSAPublicKey res = null;
		try {
			byte[] keyByte = Base64.decode(modulus, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyByte);
			KeyFactory covertFactory = KeyFactory.getInstance("RSA");
			res = (RSAPublicKey) covertFactory.generatePublic(keySpec);
		} catch (Exception e) {
		}
		return res;
	}

	private static String encryptWithPublicKey(String data) {
		// The key text is joined from literal pieces at runtime. A null key or a failed encryption
		// makes the result an empty string.
		RSAPublicKey publicKey = parsePublicKey("" + "MIGfMA0GCSqGSIb3DQEBAQUAA4" + "GNADCBiQKBgQDM" + "d0JqoWXhrtOchq6uenZ6m" + "pA6"
				+ "rPjlQP+9a2DE0znRvNIFvFHwagCaiVgXI" + "vXwkSY3hYG0h" + "+AO7xFWT" + "WV1jq8" + "+zzl1X0QKRE" + "AaFmJDS"
				+ "+OqMsG2uPtlXYmXnds1lZIyR3x23BijIvJJewHrrI" + "" + "mDCjPN3bOrz"
				+ "bKY+5VeKdNEU51VjQIDAQAB" + "");
		byte[] retPassWord = encryptRsa(publicKey, data.getBytes());
		// Base64.DEFAULT inserts line breaks into the output.
		return new String(Base64.encode(retPassWord, Base64.DEFAULT));
	}

	/**
	 * Returns null only if an exception escapes, for example with a null pass.
	 */
	public static String encrypt(String pass) {
		String passwdLin = null;
		try {
			passwdLin = encryptWithPublicKey(pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwdLin;
	}
	
	//判断用户名 是否大于2位
	public static boolean isValidUsername(String username){
		// Accepts 2 to 12 characters of ASCII letters, digits, underscore or CJK ideographs, not
		// starting or ending with an underscore. "ab" passes and "_ab" fails.
		Pattern p = Pattern.compile("^(?!_)(?!.*?_$)[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{2,12}$");
		Matcher    m=p.matcher(username);
		return m.matches();
	}	
	
	/**
	 * True for null, "" and whitespace-only strings such as "  ".
	 */
	public static boolean isEmpty(String str){
		if(str==null){
			return true;
		}
		if(str.trim().length()>0){
			return false;
		}else{
			return true;
		}
	}
	//  密码必须为数字字母组合
	public static boolean isValidPassword(String s){
			// Accepts 6 to 16 ASCII letters and digits with at least one of each. "abc123" passes,
			// while "123456" and "abcdef" fail.
			Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
			Matcher    m=p.matcher(s);
			return m.matches();
	}
	
	//判断手机号
	public static boolean isValidPhone(String s){
		// Matches exactly 11 digits starting with 1, such as "12345678901".
		Pattern p = Pattern.compile("^1[0-9]{10}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	

}

// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat counts as installed unless setWXAppInstalled(false); a request sent is kept for getLastReq. */
public class WXAPIFactory {
	private static boolean installed = true;
	private static String registeredAppId;
	private static BaseReq lastReq;

	/** Test hook. */
	public static synchronized void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test hook: the last request WeChat took, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	/** Test hook: the app id last registered, or null. */
	public static synchronized String getRegisteredAppId() {
		return registeredAppId;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				synchronized (WXAPIFactory.class) {
					registeredAppId = id;
					return installed;
				}
			}

			public boolean isWXAppInstalled() {
				synchronized (WXAPIFactory.class) {
					return installed;
				}
			}

			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					if (!installed)
						return false;
					lastReq = req;
					return true;
				}
			}
		};
	}
}

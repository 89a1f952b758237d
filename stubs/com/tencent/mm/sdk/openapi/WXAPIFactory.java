// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent and answers login.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * WeChat counts as installed unless setWXAppInstalled(false); a request sent is kept for getLastReq.
 * A login request is answered as the WeChat app does, by starting the app's own
 * <package>.wxapi.WXEntryActivity: granted for the user given to setUser, refused when none is set,
 * cancelled once after cancelNext().
 */
public class WXAPIFactory {
	private static boolean installed = true;
	private static BaseReq lastReq;
	private static String openid;
	private static String nickname;
	private static String headimgurl;
	private static boolean cancels;
	private static final Map<String, Map<String, String>> grants = new HashMap<String, Map<String, String>>();

	/** Test hook. */
	public static synchronized void setWXAppInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test hook: the last request WeChat took, or null. */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	/** Test hook: the WeChat user signed in on the device; a null openid means none. */
	public static synchronized void setUser(String id, String nick, String headUrl) {
		openid = id;
		nickname = nick;
		headimgurl = headUrl;
	}

	/** Test hook: the user cancels the next login request. */
	public static synchronized void cancelNext() {
		cancels = true;
	}

	/**
	 * Stands in for WeChat's web API, where the app trades the code of a granted login for a token and
	 * the user's info (openid, access_token, nickname, headimgurl). A code serves once; else null.
	 */
	public static synchronized Map<String, String> userInfo(String code) {
		return grants.remove(code);
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				synchronized (WXAPIFactory.class) {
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
					if (req instanceof SendAuth.Req)
						context.startActivity(answer(context));
					return true;
				}
			}

			public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
				resp.code = intent.getStringExtra("code");
				handler.onResp(resp);
			}
		};
	}

	private static Intent answer(Context context) {
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (cancels) {
			cancels = false;
			return intent.putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
		}
		if (openid == null)
			return intent.putExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
		Map<String, String> info = new HashMap<String, String>();
		info.put("openid", openid);
		info.put("access_token", UUID.randomUUID().toString());
		info.put("nickname", nickname);
		info.put("headimgurl", headimgurl);
		String code = UUID.randomUUID().toString();
		grants.put(code, info);
		return intent.putExtra("errCode", BaseResp.ErrCode.ERR_OK).putExtra("code", code);
	}
}

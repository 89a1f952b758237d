// Stand-in for the WeChat open SDK (old com.tencent.mm.sdk, not served): records what is sent and answers login.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer, as it starts the app's WXEntryActivity, to the handler's onResp. */
	void handleIntent(Intent intent, IWXAPIEventHandler handler);
}

package com.valvarel.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.ui.LoginNewActivity;

/**
 * WeChat answers the login screen's authorisation request here; the answer goes on to
 * LoginNewActivity.authHandler as LoginResultHandler takes it (arg1: 1 with the user's info, 2 with
 * the failure, 3 cancelled).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Message msg = Message.obtain(LoginNewActivity.authHandler);
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			msg.arg1 = 1;
			// the code is traded for the user's info (openid, access_token, nickname, headimgurl)
			msg.obj = WXAPIFactory.userInfo(((SendAuth.Resp) resp).code);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			msg.arg1 = 3;
		} else {
			msg.arg1 = 2;
			msg.obj = new Exception("WeChat errCode " + resp.errCode);
		}
		msg.sendToTarget();
	}
}

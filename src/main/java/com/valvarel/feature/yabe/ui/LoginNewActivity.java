package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.ThirdLoginParam;
import com.valvarel.feature.yabe.protocol.models.ThirdLoginResult;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Login: phone number and password (request 83), or request 95 sent by LoginResultHandler after a
 * third-party authorization.
 * The sign-up, forgotten password and code login screens return RESULT_OK once logged in; the main
 * screen follows.
 */
public class LoginNewActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText passwordInput;

	/**
	 * The user info from the third-party authorization, written by LoginResultHandler.
	 */
	Map thirdLoginInfo;

	/**
	 * The third-party authorization result (arg1: 1 success, 2 failure, 3 cancelled) is sent here.
	 */
	public static Handler authHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authHandler = new LoginResultHandler(this);
		setupLayout(R.layout.activity_login_new);
		setTitle("登录");
		phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.register_text).setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		findViewById(R.id.ver_login_text).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.tv_look).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phone = phoneInput.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_login:
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
				CommonUtils.showToast(this, R.string.error_empty_input);
			} else if (!DeviceInfo.isValidPhone(phone)) {
				CommonUtils.showToast(this, R.string.error_phone_number);
			} else {
				NetworkTask task = new NetworkTask(83);
				task.putParam("param_mobile", phone);
				task.putParam("password", password);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				showLoading(-1);
			}
			break;
		case R.id.register_text:
			startActivityForResult(new Intent(this, RegisterNewActivity.class)
					.putExtra("param_mobile", phone), 1);
			break;
		case R.id.tv_forget_password:
		case R.id.ver_login_text:
			// One screen for forgotten password and code login; only the title differs
			startActivityForResult(new Intent(this, ForgetPasswordActivity.class)
					.putExtra("isForgetPassword", v.getId() == R.id.tv_forget_password)
					.putExtra("param_mobile", phone), 2);
			break;
		case R.id.btn_wechat:
			// WeChat authorization; the result comes back here through authHandler
			IWXAPI api = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
			if (!api.isWXAppInstalled()) {
				CommonUtils.showToast(this, R.string.wechat_client_inavailable);
			} else {
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "login";
				api.sendReq(req);
			}
			break;
		case R.id.tv_look:
			// Browse without logging in: the main screen opens only the square
			startActivity(new Intent(this, MainTabActivity.class).putExtra("isNeedLogin", false));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the parameters of request 95 and ThirdRegist from the authorization info.
	 */
	ThirdLoginParam buildThirdLoginParam(Map info) {
		ThirdLoginParam param = new ThirdLoginParam();
		param.account_type = "wechat";
		param.account_id = (String) info.get("openid");
		param.access_token = (String) info.get("access_token");
		param.nickname = (String) info.get("nickname");
		param.head_pic = (String) info.get("headimgurl");
		param.p = "a";
		param.d_id = DeviceInfo.getDeviceId(this);
		return param;
	}

	private void enterMain() {
		startActivity(new Intent(this, MainTabActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After sign-up (1), password reset (2) or phone binding (3) succeeds, the account is saved
		if (resultCode == RESULT_OK) {
			enterMain();
		}
	}

	@Override
	protected void onResponse(int what, NetworkTask task) {
		hideDialog();
		switch (what) {
		case 83:
			if (task.getCode() == 1) {
				enterMain();
			} else if (task.getCode() == 2) {
				CommonUtils.showToast(this, R.string.account_not_exist);
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		case 95:
			if (task.getCode() != 1) {
				CommonUtils.showToast(this, task.getMessage());
			} else if (task.getData() instanceof ThirdLoginResult) {
				// Not logged in yet: the phone number must still be bound
				startActivityForResult(new Intent(this, ThirdRegist.class)
						.putExtra("param", buildThirdLoginParam(thirdLoginInfo)), 3);
			} else {
				enterMain();
			}
			break;
		default:
			break;
		}
	}
}

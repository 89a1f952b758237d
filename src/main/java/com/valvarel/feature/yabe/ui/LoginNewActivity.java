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
 * 登录：手机号+密码（请求83），或第三方授权后由LoginResultHandler发出请求95。
 * 注册、忘记密码、验证码登录的页面返回RESULT_OK时已登录，进入主页。
 */
public class LoginNewActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText passwordInput;

	/**
	 * 第三方授权得到的用户信息，由LoginResultHandler写入。
	 */
	Map thirdLoginInfo;

	/**
	 * 第三方授权的结果（arg1：1成功，2失败，3取消）发到这里。
	 */
	Handler authHandler = new LoginResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
			// 同一页面：忘记密码或验证码登录，只有标题不同
			startActivityForResult(new Intent(this, ForgetPasswordActivity.class)
					.putExtra("isForgetPassword", v.getId() == R.id.tv_forget_password)
					.putExtra("param_mobile", phone), 2);
			break;
		case R.id.btn_wechat:
			// 微信授权；授权结果经authHandler回到这里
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
			// 不登录先逛逛：主页只开放广场
			startActivity(new Intent(this, MainTabActivity.class).putExtra("isNeedLogin", false));
			break;
		default:
			break;
		}
	}

	/**
	 * 由授权信息生成请求95和ThirdRegist所用的参数。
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
		// 注册(1)、重置密码(2)、绑定手机(3)成功后账号已保存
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
				// 未保存登录：还需绑定手机号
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

package com.valvarel.feature.yabe.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.protocol.models.ThirdLoginParam;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.AddressBookUploadTask;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;

/**
 * Binds a phone number to a third-party login. It sends an SMS code (request 0), uploads a
 * generated head picture when none exists (86), registers (96), then opens SuperManActivity.
 */
public class ThirdRegist extends BaseActivity {

	private EditText phoneInput, codeInput;
	private Button sendCodeButton;
	private ThirdLoginParam loginParam;
	private SmsCountdown countdown = new SmsCountdown();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_third_regist);
		setTitle("绑定手机号");
		setRightText("完成");

		// Must be present, since goBack writes mobile and verification_code into it.
		loginParam = (ThirdLoginParam) getIntent().getSerializableExtra("param");

		initViews();
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput = (EditText) findViewById(R.id.et_verification);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		sendCodeButton = (Button) findViewById(R.id.btn_verification);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.tv_agreement).setOnClickListener(this);
	}

	@Override
	public void goBack(int code) {
		super.goBack(code);

		switch (code) {
		case 0:
			String phoneNum = phoneInput.getText().toString().trim();
			String verifyCode = codeInput.getText().toString().trim();

			if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
				CommonUtils.showToast(ThirdRegist.this, R.string.error_empty_input);
				return;
			}

			if (!DeviceInfo.isValidPhone(phoneNum)) {
				CommonUtils.showToast(ThirdRegist.this, R.string.error_phone_number);
				return;
			}

			// mobile is set first because uploadHeadPicIfNeeded sends it as param_mobile.
			loginParam.mobile = phoneNum;
			loginParam.verification_code = verifyCode;

			// 以头像为判断条件。
			if (uploadHeadPicIfNeeded()) {
				// With a head picture, registration starts now. Otherwise it starts from the 86
				// response.
				showLoading(-1);

				registerUser();
			}
			break;
		}
	}

	/**
	 * Returns true when head_pic is already set. Otherwise it saves a letter icon from the
	 * nickname as a temporary PNG, puts its path in head_pic, uploads it and returns false.
	 */
	private boolean uploadHeadPicIfNeeded() {
		if (!TextUtils.isEmpty(loginParam.head_pic)) {
			return true;
		}

		Context c = this.getApplicationContext();
		loginParam.head_pic = FileUtils.saveTempPng(c.getFilesDir().getAbsolutePath(), BitmapUtils.createLetterIcon(loginParam.nickname));

		NetworkTask task = new NetworkTask(86);
		task.putParam("param_img_bytes", loginParam.head_pic);
		task.putParam("fileType", "pic");
		task.putParam("param_content_type", "image/jpeg");
		task.putParam("param_mobile", loginParam.mobile);
		task.setHandler(handler);
		showLoading(-1);
		ServiceManager.getInstance().onResponse(task);

		return false;
	}

	private void registerUser() {
		NetworkTask task = new NetworkTask(96);
		task.putParam("third_regist_param", loginParam);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	protected void onResponse(int action, NetworkTask response) {
		// Every response closes the loading dialog first.
		hideDialog();

		switch (action) {
		case 0:
			if (response.getCode() == 1) {
				// The countdown restarts at 60. The first run shows 59, and the button re-enables
				// on the 60th run, about 59 s later.
				countdown.resetCountdown();
				sendCodeButton.post(countdown);

				CommonUtils.showToast(ThirdRegist.this, "验证码已发送，请注意查收");
			} else {
				CommonUtils.showToast(ThirdRegist.this, response.getMessage());
			}
			break;
		
		case 86:
			if (response.getCode() == 1) {
				String result = (String) response.getData();
				// An empty upload result leaves registration unstarted.
				if (!DeviceInfo.isEmpty(result)) {
					loginParam.head_pic = result;
					registerUser();

				}
			} else {
				hideDialog();
				CommonUtils.showToast(ThirdRegist.this, response.getMessage());

			}
			break;
		case 96:
			if (response.getCode() == 1) {
				// Uploads the address book; if it can't be read, "permission" is noted and, after
				// the friend recommendations, the user is asked to allow it
				new AddressBookUploadTask(getApplicationContext(), loginParam.mobile).execute(500);
				// No "fromhome" extra is passed, so SuperManActivity treats this as fromHome 0.
				Intent intent = new Intent(ThirdRegist.this, SuperManActivity.class);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			} else {
				CommonUtils.showToast(ThirdRegist.this, response.getMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (sendCodeButton == view) { // 获取验证码
			String phoneNum = phoneInput.getText().toString().trim();

			// An empty number is ignored silently. An invalid one shows a toast.
			if (TextUtils.isEmpty(phoneNum)) {
				return;
			}

			if (!DeviceInfo.isValidPhone(phoneNum)) {
				CommonUtils.showToast(ThirdRegist.this, R.string.error_phone_number);
				return;
			}

			NetworkTask task = new NetworkTask(0);
			task.putParam("param_mobile", phoneNum);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			// The code field is enabled as soon as the request is sent, before any response.
			codeInput.setEnabled(true);
			openDialog(-1, false);
		}else if(view.getId()==R.id.tv_agreement){
			Intent intent=new Intent();
			intent.setClass(this,ActivityWeb.class);
			intent.putExtra("url","http://app.example/site/protocol.html");
			startActivity(intent);
		}
	}

	/**
	 * Posted to the button's queue. It reschedules itself every 1000 ms until secondsLeft reaches
	 * 0.
	 */
	private class SmsCountdown implements Runnable {
		private int secondsLeft = 60;

		public void resetCountdown() {
			secondsLeft = 60;
		}

		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft <= 0) {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(0xFF7A7A7A);
				sendCodeButton.setText(getString(R.string.get_sms_verification));
			} else {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format(getString(R.string.reget_sms_verification), secondsLeft));
				sendCodeButton.setTextColor(0xFFCCCCCC);
				sendCodeButton.postDelayed(this, 1000);
			}
		}
	}
}

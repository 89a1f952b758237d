/*
 * First registration step: the user enters a phone number, an SMS code and a password. The
 * send-code button checks the number and sends request 0; on success SmsCountdown locks the button
 * while it counts down. The next-step action (goBack type 0) checks the inputs and sends request
 * 84 with the phone and code. Code 2 from that request opens InputNicknameActivity with all three
 * values, and when it returns RESULT_OK an account-change broadcast is sent and this screen
 * finishes with RESULT_OK.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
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
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class RegisterNewActivity extends BaseActivity {

	// 手机号码
	private EditText phoneEdit;
	// 验证码
	private EditText verifyEdit;
	// 密码
	EditText resetPasswordEdit;
	// 获取验证码
	private Button sendCodeButton;
	/**
	 * One instance is reused; reset restores 60 seconds before each new run.
	 */
	private SmsCountdown countdown = new SmsCountdown();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_register_new);
		setTitle(getString(R.string.account_regist));
		setRightText(getString(R.string.account_next_step));
		initViews();

		Intent intent = getIntent();
		if (intent != null) {
			String phone = intent.getStringExtra("param_mobile");
			phoneEdit.setText(phone);
			if (phone != null) {
				// Guarded because a missing extra gives null and length would fail.
				phoneEdit.setSelection(phone.length());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts; the only activity started for a result here is the nickname
		// screen (request 1).
		if (resultCode == Activity.RESULT_OK) {
			sendBroadcast(new Intent("com.valvarel.LINK_ACTION_ACCOUNT_CHANGE"));
			setResult(RESULT_OK);
			finish();
			return;
		}
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phoneNumber);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyEdit = (EditText) findViewById(R.id.et_verification);
		verifyEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		sendCodeButton = (Button) findViewById(R.id.btn_verification);
		sendCodeButton.setOnClickListener(this);
		resetPasswordEdit = (EditText) findViewById(R.id.et_reset_password);

		findViewById(R.id.tv_agreement).setOnClickListener(this);
	}

	@Override
	public void goBack(int type) {
		// The base goBack runs before validation, for every type.
		super.goBack(type);
		switch (type) {
		case 0:
			String phoneNumber = phoneEdit.getText().toString().trim();
			String verification = verifyEdit.getText().toString().trim();
			String resetPassword = resetPasswordEdit.getText().toString().trim();

			// Empty checks use trimmed text; the password is checked next by DeviceInfo, then the
			// phone.
			if (TextUtils.isEmpty(phoneNumber)
					|| TextUtils.isEmpty(verification)) {
				CommonUtils.showToast(this, R.string.error_empty_input);
				break;
			}

			if (DeviceInfo.isValidPassword(resetPassword)) {
				if (DeviceInfo.isValidPhone(phoneNumber)) {

					// 提交信息
					NetworkTask task = new NetworkTask(84);
					// Only the phone and code are sent here; the password is passed on to the
					// nickname screen once this request answers.
					task.putParam("param_mobile", phoneNumber);
					task.putParam("param_verify", verification);
					task.setHandler(handler);
					ServiceManager.getInstance().onResponse(task);
					openDialog(-1, false);
				} else {
					CommonUtils.showToast(this, R.string.error_phone_number);
				}
			} else {
				CommonUtils.showToast(this, R.string.error_password);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (sendCodeButton == v) {
			String phoneNumberString = phoneEdit.getText().toString().trim();
			// 获取短信验证码
			if (TextUtils.isEmpty(phoneNumberString)) {
				return;
			}

			if (DeviceInfo.isValidPhone(phoneNumberString)) {
				NetworkTask task = new NetworkTask(0);
				task.putParam("param_mobile", phoneNumberString);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
				// The code field is enabled as soon as the request is queued, before any answer.
				verifyEdit.setEnabled(true);
				// 显示等待框
				openDialog(-1, false);
			} else {
				CommonUtils.showToast(this, R.string.error_phone_number);
			}
		} else if (v.getId() == R.id.tv_agreement) {
			Intent intent = new Intent();
			intent.setClass(this, ActivityWeb.class);
			intent.putExtra("url", "http://terms.example/protocol.html");
			startActivity(intent);
		}
	}

	@Override
	protected void onResponse(int requestId, NetworkTask task) {
		switch (requestId) {
		case 0:
			hideDialog();
			if (task.getCode() == 1) {
				// reset must come first so a new countdown starts from 60 and not from where an
				// earlier run stopped.
				countdown.reset();
				sendCodeButton.post(countdown);
				CommonUtils.showToast(this, "验证码已发送，请注意查收");
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		case 84:
			hideDialog();
			// Code 2 continues to the nickname step, code 1 shows the already-registered message,
			// code 4 the wrong-code message, and anything else the server message.
			if (task.getCode() == 2) {
				Intent intent = new Intent();
				intent.setClass(this, InputNicknameActivity.class);
				intent.putExtra("param_phone",
						phoneEdit.getText().toString().trim());
				intent.putExtra("param_verify",
						verifyEdit.getText().toString().trim());
				intent.putExtra("param_password",
						resetPasswordEdit.getText().toString().trim());
				startActivityForResult(intent, 1);
			} else if (task.getCode() == 1) {
				CommonUtils.showToast(this, R.string.has_register);
			} else if (task.getCode() == 4) {
				CommonUtils.showToast(this, R.string.ver_error);
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		}
	}

	/**
	 * 倒计时
	 */
	private class SmsCountdown implements Runnable {
		/**
		 * Lowered before each check, so the first run shows 59.
		 */
		private int seconds = 60;

		public void reset() {
			seconds = 60;
		}

		@Override
		public void run() {
			// Posted from onResponse, the first run drops 60 to 59, disables the button and posts
			// itself again each second; the run that reaches 0 enables the button and posts
			// nothing more, so the lock lasts about 59 seconds.
			seconds--;
			if (seconds <= 0) {
				sendCodeButton.setEnabled(true);
				// Grey text when enabled; the lighter 0xffcccccc marks the locked state below.
				sendCodeButton.setTextColor(0xFF7A7A7A);
				sendCodeButton
						.setText(getString(R.string.get_sms_verification));
			} else {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format(
						getString(R.string.reget_sms_verification), seconds));
				sendCodeButton.setTextColor(0xffcccccc);
				sendCodeButton.postDelayed(this, 1000);
			}
		}
	}

}

/*
 * Verifies a phone number by SMS code before a password reset or code login. The send button sends
 * a type-0 task, and success starts a 60-second countdown on the button. The "next step" action
 * (goBack with direction 0) sends a type-84 task with phone and code; success opens
 * ResetPasswordActivity for request 1. When that returns RESULT_OK, this activity also finishes
 * with RESULT_OK. isForgetPassword only selects the title.
 */
package com.valvarel.feature.yabe.ui;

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

/**
 * 忘记密码
 * */
public class ForgetPasswordActivity extends BaseActivity {

	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private boolean isForgetPassword = true;

	private void bindViews() {
		phoneInput = (EditText) findViewById(R.id.et_phoneNumber);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		codeInput = (EditText) findViewById(R.id.et_verification);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		sendCodeButton = (Button) findViewById(R.id.btn_verification);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void goBack(int direction) {
		super.goBack(direction);
		// Only direction 0 is handled here. Both fields must be non-empty and the phone valid
		// before the check is sent; the base behaviour runs first for every direction.
		if (direction == 0) {

			String phone = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();

			if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
				if (DeviceInfo.isValidPhone(phone)) {
					NetworkTask task = new NetworkTask(84);
					task.putParam("param_mobile", phone);
					task.putParam("param_verify", code);
					task.setHandler(handler);
					ServiceManager.getInstance().onResponse(task);

					// The blocking dialog stays open until onResponse calls hideDialog.
					openDialog(-1, false);

				} else {
					CommonUtils.showToast(this, R.string.error_phone_number);
				}
			} else {
				CommonUtils.showToast(this, R.string.error_empty_input);
			}
		}
	}

	@Override
	protected void onResponse(int type, NetworkTask task) {
		switch (type) {
		case 84:
			hideDialog();
			// Code 1 means the code was accepted, 2 an unknown account and 4 a wrong code; any
			// other code shows the server's message.
			if (task.getCode() == 1) {
				Intent intent = new Intent();
				intent.setClass(ForgetPasswordActivity.this, ResetPasswordActivity.class);
				// Phone and code are read from the inputs again at reply time and passed on to the
				// reset screen.
				intent.putExtra("param_phone", phoneInput.getText().toString().trim());
				intent.putExtra("param_verify", codeInput.getText().toString().trim());
				startActivityForResult(intent, 1);
			} else if (task.getCode() == 2) {
				CommonUtils.showToast(this, R.string.account_not_exist);
			} else if (task.getCode() == 4) {
				CommonUtils.showToast(this, R.string.ver_error);
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		case 0:
			hideDialog();
			if (task.getCode() == 1) {
				// Resetting before posting makes a resend restart from 60; the first run happens
				// at once and shows 59.
				countdown.resetCountdown();
				sendCodeButton.post(countdown);
				CommonUtils.showToast(this, "验证码已发送，请注意查收");
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (sendCodeButton == v) {
			String phone = phoneInput.getText().toString().trim();
			// An empty phone is silently ignored here, whereas goBack shows a toast for empty
			// input.
			if (!TextUtils.isEmpty(phone)) {
				if (DeviceInfo.isValidPhone(phone)) {

					NetworkTask task = new NetworkTask(0);
					task.putParam("param_mobile", phone);
					task.setHandler(handler);
					ServiceManager.getInstance().onResponse(task);
					// The code field is enabled as soon as the request is sent, before the reply
					// arrives.
					codeInput.setEnabled(true);

					openDialog(-1, false);

				} else {
					CommonUtils.showToast(this, R.string.error_phone_number);
				}
			}
		}
	}

	private CountdownTask countdown = new CountdownTask();

	/**
	 * Each run decrements first and then reposts itself after 1000 ms. Starting from 60, the
	 * button shows 59 down to 1 while disabled, and the run that reaches 0 re-enables it with the
	 * normal label.
	 */
	private class CountdownTask implements Runnable {

		private int secondsLeft = 60;

		public void resetCountdown() {
			secondsLeft = 60;
		}

		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft <= 0) {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(0xff7a7a7a);
				sendCodeButton.setText(getString(R.string.get_sms_verification));
			} else {
				sendCodeButton.setEnabled(false);
				sendCodeButton.setText(String.format(getString(R.string.reget_sms_verification), secondsLeft));
				sendCodeButton.setTextColor(0xffcccccc);
				sendCodeButton.postDelayed(this, 1000);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// With no extra, the screen defaults to the forgot-password title.
			isForgetPassword = intent.getBooleanExtra("isForgetPassword", true);
		}

		setupLayout(R.layout.activity_forget_password);

		if (isForgetPassword) {
			setTitle(getString(R.string.find_password));
		} else {
			setTitle(getString(R.string.ver_login));
		}
		setRightText(getString(R.string.account_next_step));
		bindViews();

		if (intent != null) {
			String phone = intent.getStringExtra("param_mobile");
			phoneInput.setText(phone);
			// The cursor is placed after the prefilled number.
			phoneInput.setSelection(phone.length());
		}
	}
}

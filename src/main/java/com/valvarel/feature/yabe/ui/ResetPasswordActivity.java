package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

/**
 * Password reset: sets a new password with the phone number and code checked by
 * ForgetPasswordActivity (request 85); success logs in
 */
public class ResetPasswordActivity extends BaseActivity {

	private EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_reset_password);
		setTitle("重置密码");
		setRightText(getString(R.string.done));
		passwordInput = (EditText) findViewById(R.id.et_reset_password);
	}

	@Override
	public void goBack(int direction) {
		super.goBack(direction);
		if (direction == 0) {
			String password = passwordInput.getText().toString().trim();
			if (!DeviceInfo.isValidPassword(password)) {
				CommonUtils.showToast(this, R.string.error_password);
				return;
			}
			NetworkTask task = new NetworkTask(85);
			task.putParam("password", password);
			task.putParam("param_mobile", getIntent().getStringExtra("param_phone"));
			task.putParam("param_verify", getIntent().getStringExtra("param_verify"));
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			openDialog(-1, false);
		}
	}

	@Override
	protected void onResponse(int type, NetworkTask task) {
		if (type == 85) {
			hideDialog();
			if (task.getCode() == 1) {
				setResult(RESULT_OK);
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}
}

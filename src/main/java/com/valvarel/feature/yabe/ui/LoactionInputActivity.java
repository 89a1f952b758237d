package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.protocol.models.Location;
import com.valvarel.feature.yabe.utils.CommonUtils;

/**
 * Confirms the address of the point picked on the map: extra "param_address" is a Location whose
 * address can be edited, then saved with request 4.
 * After a successful save it returns RESULT_OK with the edited Location in "address".
 */
public class LoactionInputActivity extends BaseActivity {

	private Location location;
	private EditText addressInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_input_loaction);
		setTitle("确认地址");
		setRightText(getString(R.string.done));
		location = (Location) getIntent().getSerializableExtra("param_address");
		((TextView) findViewById(R.id.tv_city)).setText(location.city);
		addressInput = (EditText) findViewById(R.id.et_input);
		addressInput.setText(location.lable);
	}

	@Override
	public void goBack(int index) {
		super.goBack(index);
		if (index == 0) {
			String address = addressInput.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				CommonUtils.showToast(this, R.string.error_empty_input);
				return;
			}
			location.lable = address;
			NetworkTask task = new NetworkTask(4);
			task.putParam("param_location", location);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		}
	}

	@Override
	protected void onResponse(int what, NetworkTask task) {
		if (what == 4) {
			hideDialog();
			if (task.getCode() == 1) {
				setResult(RESULT_OK, new Intent().putExtra("address", location));
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}
}

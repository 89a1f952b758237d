/*
 * Collects a receiver's name, phone, quantity, region, street address and memo to join a group
 * order, then sends it as a type-106 task. On create, a type-9 request prefills the form from the
 * first saved address, or from the account's nick and mobile when there is none. Region choice
 * uses a CityPicker shown in a bottom popup; confirming it stores the selection in addressMap and
 * shows it in areaView. Submitting runs buildOrderParam, and onResponse handles both replies
 * through the shared handler, finishing with RESULT_OK on a successful order.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.protocol.models.OrderParam;
import com.valvarel.feature.yabe.ui.view.CityPicker;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.AndroidUtils;

/**
 * 参与跟单
 */
public class FollowOrderActivity extends BaseActivity {

	private EditText nameInput;
	private EditText phoneInput;
	private EditText quantityInput;
	private EditText addressInput;
	private EditText memoInput;
	private TextView areaView;
	private TextView submitView;

	private CityPicker addressPicker;
	private PopupWindow popupWindow;
	
	private EasyMap addressMap;

	private void setupAddressPicker() {
		// The three column ids are in province, city, district order, which matches the indexes 0,
		// 1 and 2 used by setCurrentRegion.
		addressPicker = new CityPicker(this, R.layout.view_address, new int[] { R.id.id_province, R.id.id_city, R.id.id_district });
		// The popup is built around the picker's own view, so the picker must exist before the
		// popup and before any address reply calls fillAddress.
		popupWindow = new PopupWindow(addressPicker.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setFocusable(true);
		// A translucent dark drawable serves as the popup's background behind the picker.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Both buttons inside the picker route to this activity's onClick, where confirm and
		// cancel share the dismiss step.
		addressPicker.getView().findViewById(R.id.address_sure).setOnClickListener(this);
		addressPicker.getView().findViewById(R.id.address_cancel).setOnClickListener(this);
	}

	/**
	 * Only the first saved address is used; the caller checks that the list is non-empty. The
	 * picker is moved to that region, but addressMap stays untouched, so buildOrderParam later
	 * reads the region from the picker.
	 */
	private void fillAddress(GetAllAddResult result) {
		AddressInfo info = result.data.list[0];
		
		addressPicker.setCurrentRegion(0, info.getProvince());
		addressPicker.setCurrentRegion(1, info.getCity());
		addressPicker.setCurrentRegion(2, info.getDistrict());
		nameInput.setText(info.getReceiver());
		phoneInput.setText(info.getReceiverPhone());
		areaView.setText("所在地区：" + info.getProvince() + " " + info.getCity() + " " + info.getDistrict());
		addressInput.setText(info.getAddress());
		
	}

	private OrderParam buildOrderParam() {
		// Index order is 0 name, 1 phone, 2 quantity, 3 area text, 4 street address, 5 memo; the
		// memo is never checked and may be empty.
		String[] values = new String[] { nameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), quantityInput.getText().toString().trim(), areaView.getText().toString().trim(), addressInput.getText().toString().trim(), memoInput.getText().toString().trim() };
		
		// The checks run from the bottom field up, and each hit overwrites tip, so the toast names
		// the topmost failing field: for example, an empty name with an empty address shows only
		// the name message.
		String tip = null;
		if (TextUtils.isEmpty(values[3])) {
			tip = "所在地区不能为空";
		}
		if (TextUtils.isEmpty(values[4])) {
			tip = "详细地址不能为空";
		}
		if (TextUtils.isEmpty(values[3])) {
			tip = "所在地区不能为空";
		}
		if (TextUtils.isEmpty(values[2])) {
			tip = "拼单数量不能为空";
		}
		// A non-empty phone is also checked for format, giving a different message from an empty
		// one.
		if (TextUtils.isEmpty(values[1])) {
			tip = "手机号码不能为空";
		} else {
			if (!DeviceInfo.isValidPhone(values[1])) {
				tip = "手机号码错误";
			}
		}
		if (TextUtils.isEmpty(values[0])) {
			tip = "姓名不能为空";
		}
		
		OrderParam param = null;
		
		if (TextUtils.isEmpty(tip)) {
			// addressMap is still null only if the region popup was never confirmed; the picker's
			// current region is then used, which fillAddress may have set.
			if (addressMap == null) {
				addressMap = addressPicker.getSelectedRegion();
			}
			// Street address, receiver and phone are added to the province, city and district map,
			// and the whole map is sent as JSON in receive_info.
			addressMap.put("address", values[4]);
			addressMap.put("receiver", values[0]);
			addressMap.put("receiver_phone", values[1]);
			param = new OrderParam();
			// post_id and owner_id come from the launching intent rather than from the form.
			param.post_id = getIntent().getStringExtra("post_id");
			param.owner_id = getIntent().getStringExtra("owner_id");
			param.quantity = values[2];
			param.note = values[5];
			param.receive_info = AndroidUtils.toJson(addressMap);
		} else {
			CommonUtils.showToast(this, tip);
		}
		
		// Null means validation failed and a toast was already shown, so the caller sends nothing.
		return param;
	}
	
	@Override
	protected void onResponse(int type, NetworkTask task) {
		// The loading dialog is hidden first, for either reply type and on success or failure.
		hideDialog();
		if (type == 106) {
			if (task.getCode() == 1) {
				CommonUtils.showToast(this, "跟单成功");
				setResult(RESULT_OK);
				finish();
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		} else if (type == 9) {
			if (task.getCode() == 1) {
				GetAllAddResult result = (GetAllAddResult) task.getData();
				// A null result or an empty list falls back to the account's nick and mobile so
				// the name and phone fields are not left blank.
				if (result != null && result.data.list.length > 0) {
					fillAddress(result);
				} else {
					nameInput.setText(ServiceManager.getInstance().getValidAccount().getNick());
					phoneInput.setText(ServiceManager.getInstance().getValidAccount().getMobile());
				}
			} else {
				CommonUtils.showToast(this, task.getMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow_order_area:
			popupWindow.showAtLocation((View) findViewById(R.id.follow_order), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.address_sure:
			// No break here: confirm falls through to the cancel case, so both buttons dismiss the
			// popup, but only confirm updates the region.
			addressMap = addressPicker.getSelectedRegion();
			String area = addressMap.getString("province") + " " + addressMap.getString("city") + " " + addressMap.getString("district");
			areaView.setText("所在地区：" + area);
		case R.id.address_cancel:
			popupWindow.dismiss();
			break;
		case R.id.follow_order_input:
			OrderParam param = buildOrderParam();
			if (param != null) {
				// The loading indicator opened here is closed by hideDialog in onResponse.
				showLoading(-1);
				NetworkTask task = new NetworkTask(106);
				task.putParam("post_order_json", param);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_follow_order);
		setTitle("参与拼单");
		
		// The picker is set up before the address request below, so a reply cannot reach
		// fillAddress without a picker.
		setupAddressPicker();
		
		areaView = (TextView) findViewById(R.id.follow_order_area);
		nameInput = (EditText) findViewById(R.id.follow_order_name);
		phoneInput = (EditText) findViewById(R.id.follow_order_phone);
		quantityInput = (EditText) findViewById(R.id.follow_order_num);
		addressInput = (EditText) findViewById(R.id.follow_order_address);
		memoInput = (EditText) findViewById(R.id.follow_order_memo);
		submitView = (TextView) findViewById(R.id.follow_order_input);

		areaView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		
		NetworkTask task = new NetworkTask(9);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

}

/*
 * Creates, edits or deletes one delivery address. onCreate reads an optional address from the
 * intent and asks the server for all addresses (task 9). The reply either prefills only the phone
 * or fills every field through bindAddress. OK sends the form as JSON with task 5 to create or
 * task 6 to update, and goBack(0) deletes with task 7. Tasks 5, 6 and 7 all close the screen with
 * RESULT_OK on success. province, city and district are shared between bindAddress, the area popup
 * and the save.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.AddressInfo;
import com.valvarel.feature.yabe.protocol.models.GetAllAddResult;
import com.valvarel.feature.yabe.ui.view.AreaSelectPopup;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class AddressInputActivity extends BaseActivity implements AreaSelectPopup.OnAreaSelectListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postEdit;
    private EditText detailEdit;
    private TextView areaView;
    private AreaSelectPopup areaPopup;
    private View okButton;
    /**
     * These three hold the area that is saved. They are set by bindAddress or onAreaSelected, and
     * stay null if neither has run.
     */
    private String province;
    private String city;
    private String district;
    /**
     * A non-null value means an existing address is being edited. Save then sends task 6 with its
     * id, and delete becomes possible.
     */
    private AddressInfo addressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_address_input);
        addressInfo = (AddressInfo) getIntent().getSerializableExtra("PARAM_ADDRESS_INFO");
        requestAddresses();
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_add_name);
        phoneEdit = (EditText) findViewById(R.id.et_add_phone);
        postEdit = (EditText) findViewById(R.id.et_add_post);
        detailEdit = (EditText) findViewById(R.id.et_add_detail);
        areaView = (TextView) findViewById(R.id.tv_add_aera);
        areaView.setOnClickListener(this);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * Shows the address from the intent, or else the first server address, so a save then updates
     * that id. Callers ensure the list is non-empty.
     */
    private void bindAddress(GetAllAddResult result) {
        if (addressInfo == null) {
            addressInfo = result.data.list[0];
        }
        // The delete action appears only once an address is bound.
        setRightText(getString(R.string.delete));
        city = addressInfo.getCity();
        province = addressInfo.getProvince();
        district = addressInfo.getDistrict();
        nameEdit.setText(addressInfo.getReceiver());
        phoneEdit.setText(addressInfo.getReceiverPhone());
        postEdit.setText(addressInfo.getZip());
        // The parts are shown joined by two spaces, for example "A  B  C".
        areaView.setText(addressInfo.getProvince() + "  " + addressInfo.getCity() + "  " + addressInfo.getDistrict());
        detailEdit.setText(addressInfo.getAddress());
    }

    private void requestAddresses() {
        NetworkTask task = new NetworkTask(9);
        task.setHandler(handler);
        ServiceManager.getInstance().onResponse(task);
    }

    @Override
    public void goBack(int index) {
        super.goBack(index);
        // Deletes the address being edited (7); the result is handled as a save's
        if (index == 0 && addressInfo != null) {
            NetworkTask task = new NetworkTask(7);
            task.putParam("param_address_id", addressInfo.getId());
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // The loading dialog is closed by hideDialog when the reply for 5, 6 or 7 arrives.
            showLoading(-1);
        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        switch (what) {
            case 5:
            case 6:
            case 7:
                hideDialog();
                // Code 1 means success.
                if (task.getCode() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CommonUtils.showToast(this, task.getMessage());
                }
                break;
            case 9:
                if (task.getCode() == 1) {
                    GetAllAddResult result = (GetAllAddResult) task.getData();
                    // With no saved address, or for a new one from the list, only the phone is
                    // prefilled from the account's mobile. result.data is assumed non-null.
                    if (result == null || result.data.list.length <= 0 || getIntent().getBooleanExtra("new", false)) {
                        phoneEdit.setText(ServiceManager.getInstance().getValidAccount().getMobile());
                    } else {
                        bindAddress(result);
                    }
                } else {
                    CommonUtils.showToast(this, task.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAreaSelected(String province, String city, String district) {
        // The text shows the values as received, while the stored values are trimmed.
        areaView.setText(province + "  " + city + "  " + district);
        this.province = province.trim();
        this.city = city.trim();
        this.district = district.trim();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == areaView) {
            AndroidUtils.hideKeyboard(this, nameEdit);
            areaPopup = new AreaSelectPopup(this, areaView, this);
            areaPopup.showAtLocation(areaView, Gravity.CENTER, 0, 0);
        } else
            if (v == okButton) {
                // A fresh object is built from the form. Of the edited address, only its id is
                // carried over, so fields not set here are not sent.
                AddressInfo addressInfo = new AddressInfo();
                // Defaults to task 5 (create) and is switched to 6 (update) when an address is
                // being edited.
                NetworkTask task = new NetworkTask(5);
                if (this.addressInfo != null) {
                    task.setWhat(6);
                    addressInfo.setId(this.addressInfo.getId());
                }
                String receiver = nameEdit.getText().toString().trim();
                String receiverPhone = phoneEdit.getText().toString().trim();
                String address = detailEdit.getText().toString().trim();
                String zip = postEdit.getText().toString().trim();
                addressInfo.setAddress(address);
                addressInfo.setProvince(province);
                addressInfo.setCity(city);
                addressInfo.setDistrict(district);
                addressInfo.setReceiverPhone(receiverPhone);
                addressInfo.setReceiver(receiver);
                addressInfo.setZip(zip);
                addressInfo.setUserId(ServiceManager.getInstance().getValidAccount().getId());
                // The address is sent as a JSON string under "param_address". The user id comes
                // from the current account.
                task.putParam("param_address", AndroidUtils.toJson(addressInfo));
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                showLoading(-1);
            }
    }
}

/*
 * Collects a nickname as one step of a chain whose intent already carries the phone, password and
 * verification code. A valid nickname forwards all four values to PortraitActivity for a result.
 * An OK result from there closes this screen with OK as well, passing success back down the chain.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class InputNicknameActivity extends BaseActivity {
    /**
     * Copied from the starting intent in onCreate and only passed on.
     */
    private String phone, password, verifyCode;
    private EditText nicknameInput;

    @Override
    protected void onResponse(int what, NetworkTask task) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.activity_input_nickname);
        setTitle(getString(R.string.nickname_input_hint));
        setLeftText(getString(R.string.previous));
        setRightText(getString(R.string.account_next_step));
        findViews();
        password = getIntent().getStringExtra("param_password");
        phone = getIntent().getStringExtra("param_phone");
        verifyCode = getIntent().getStringExtra("param_verify");
    }

    private void findViews() {
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
    }

    @Override
    public void goBack(int position) {
        super.goBack(position);
        switch (position) {
            case 0:
                String nickName = nicknameInput.getText().toString().trim();
                if (DeviceInfo.isValidUsername(nickName)) {
                    Intent intent = new Intent();
                    intent.setClass(this, PortraitActivity.class);
                    intent.putExtra("param_password", password);
                    intent.putExtra("param_phone", phone);
                    intent.putExtra("param_verify", verifyCode);
                    intent.putExtra("param_nickname", nickName);
                    startActivityForResult(intent, 1);
                } else {
                    CommonUtils.showToast(this, "昵称格式不正确");
                }
                break;
            case 1:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

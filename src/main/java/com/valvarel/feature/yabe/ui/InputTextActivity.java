/*
 * Edits one text value and saves it with task 3. The value is the nickname when the action extra
 * is 1 and the alipay account otherwise. onCreate reads the title, hint and initial content from
 * the intent. goBack validates the text and sends the request, and onResponse returns the saved
 * text to the caller under result.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

/**
 * 支付宝账号填写
 *
 */


public class InputTextActivity extends BaseActivity  {
    private EditText inputField;
    /**
     * Action extra from the intent. It is -1 when absent, which takes the alipay path like any
     * value other than 1.
     */
    private int inputType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.activity_input_text);
        inputType = getIntent().getIntExtra("action", -1);
        inputField = (EditText) findViewById(R.id.et_input);

        String title = getIntent().getStringExtra("title");
        // A missing or empty title or hint extra falls back to default text.
        if (TextUtils.isEmpty(title)) {
            title = "输入";
        }
        setTitle(title);

        String hint = getIntent().getStringExtra("hint");
        if (TextUtils.isEmpty(hint)) {
            hint = "请输入";
        }
        inputField.setHint(hint);

        String content = getIntent().getStringExtra("content");
        // Prefills the field only when content is non-empty.
        if (!TextUtils.isEmpty(content)) {
            inputField.setText(content);
        }

        String btntitle = getIntent().getStringExtra("btntitle");
        if (TextUtils.isEmpty(btntitle)) {
           btntitle = getString(R.string.ok);
        }

        setRightText(getString(R.string.save));

    }

    @Override
    public void goBack(int position) {
        super.goBack(position);
        switch (position) {
            case 0:
                if (inputType == 1 && !DeviceInfo.isValidUsername(inputField.getText().toString())) {
                    CommonUtils.showToast(this, "昵称只能是数字、字母、和下划线组成，且下划线不能在开头和结尾！");
                    return;
                }
                if (TextUtils.isEmpty(inputField.getText().toString())) {
                    CommonUtils.showToast(this, R.string.toast_empty_input);
                    return;
                }
                NetworkTask task = new NetworkTask(3);
                // Action 1 saves the text as the nickname; otherwise it is sent as the alipay value,
                // together with the current account's nickname.
                if (inputType == 1) {
                    task.putParam("param_nick", inputField.getText().toString());
                } else {
                    task.putParam("param_alipay", inputField.getText().toString());
                    task.putParam("param_nick", ServiceManager.getInstance().getValidAccount().getNick());
                }
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                break;
        }
    }

    @Override
    protected void onResponse(int what, NetworkTask task) {
        if(what == 3) {
            if(task.getCode() == 1) {
                CommonUtils.showToast(this, "保存成功");
                // Only in alipay mode does the local account keep the new value; nickname mode
                // just returns the text.
                if (inputType != 1) {
                    ServiceManager.getInstance().getValidAccount().setAlipay(inputField.getText().toString());
                }
                Intent result = new Intent();
                result.putExtra("result", inputField.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            } else {
                // A failed save keeps the screen open with the entered text.
                CommonUtils.showToast(this, "保存失败");
            }
        }
    }
}

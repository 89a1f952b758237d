/*
 * Edits the user's introduction text. The screen opens with the text passed in the "introduce"
 * extra. goBack with index 0 sends the trimmed text to the service. On the reply, the screen
 * either hands the text back to the caller with RESULT_OK or shows the server message and ends
 * with RESULT_CANCELED.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class ModifyIntroduceActivity extends BaseActivity {

    private EditText introduceEdit;

    @Override
    public void goBack(int index) {
        super.goBack(index);

        switch (index) {
            case 0:
                // Request type 3 is the case that onResponse handles, so the reply is only
                // recognized while both use the same number.
                NetworkTask task = new NetworkTask(3);
                task.putParam("introduce",
                        introduceEdit.getText().toString().trim());
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                showLoading(-1);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onResponse(int requestType, NetworkTask task) {
        switch (requestType) {
            case 3:
                hideDialog();
                if (task.getCode() == 1) {
                    Intent intent = new Intent();
                    // The returned text is read from the field again when the reply arrives; it is
                    // not the value kept from the request.
                    intent.putExtra("introduce",
                            introduceEdit.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CommonUtils.showToast(ModifyIntroduceActivity.this,task.getMessage());
                    // Both outcomes finish the screen, so a failed save still closes it after the
                    // toast.
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.modify_introduce_activity);
        setRightText(getString(R.string.done));
        setTitle(R.string.modify_introduce);
        introduceEdit = (EditText) findViewById(R.id.remark_edit);

        Intent intent = getIntent();
        if (intent != null) {
            String remark = intent.getStringExtra("introduce");
            introduceEdit.setText(remark);
            // Places the cursor at the end of the trimmed text. A missing extra sets null, which
            // leaves the field empty and the cursor at 0.
            introduceEdit.setSelection(introduceEdit.getText().toString()
                    .trim().length());
        }
    }

}

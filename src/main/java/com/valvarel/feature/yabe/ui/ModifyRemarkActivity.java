/*
 * Edits the remark name shown for a friend. The current remark and the friend's user id arrive as
 * the "remark" and "friend_user_id" extras. goBack with index 0 sends both to the service as
 * request type 97, and a successful reply returns the trimmed remark to the caller under "remark".
 * Success shows a confirmation toast and finishes; a failed reply leaves the screen open for
 * another try. A clear icon empties the field.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class ModifyRemarkActivity extends BaseActivity {

    private EditText remarkEdit;
    /**
     * Comes only from the launching intent. It stays null when the intent has no such extra and is
     * then sent as it is.
     */
    private String friendUserId;
    ImageView cancelImage;

    @Override
    public void goBack(int index) {
        super.goBack(index);
        switch (index) {
            case 0:
                showLoading(-1);
                // Loading is shown before the request is handed off, and hideDialog in onResponse
                // closes it for both outcomes.
                NetworkTask task = new NetworkTask(97);
                task.putParam("friend_user_id", friendUserId);
                task.putParam("mark_name",
                        remarkEdit.getText().toString().trim());
                task.setHandler(handler);
                ServiceManager.getInstance().onResponse(task);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResponse(int requestType, NetworkTask task) {
        switch (requestType) {
            case 97:
                hideDialog();
                if (task.getCode() == 1) {
                    CommonUtils.showToast(ModifyRemarkActivity.this,getString(R.string.modify_remark_success));
                    Intent intent = new Intent();
                    intent.putExtra("remark", remarkEdit.getText().toString()
                            .trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // No result is set and the screen stays open, so the user can edit and submit
                    // again.
                    CommonUtils.showToast(this, task.getMessage());
                }
                break;

            default:
                break;
        }
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancle_image:
			remarkEdit.setText("");
			// The icon hides itself once the field has been emptied.
			cancelImage.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.modify_remark_activity);
        setRightText(getString(R.string.done));
        setTitle(R.string.remark_info);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        cancelImage=(ImageView)findViewById(R.id.cancle_image);
        cancelImage.setOnClickListener(this);
        remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));

        Intent intent = getIntent();
        if (intent != null) {
            String remark = intent.getStringExtra("remark");
            remarkEdit.setText(remark);
            remarkEdit.setSelection(remarkEdit.getText().toString().trim()
                    .length());
            friendUserId = intent.getStringExtra("friend_user_id");
        }

    }

}

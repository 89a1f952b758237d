/*
 * Collects free-text feedback, sends it as request 58 when the submit button is tapped, and
 * reports the result in a toast. A loading dialog covers the wait, and onResponse hides it before
 * choosing the message.
 */
package com.valvarel.feature.yabe.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.CommonUtils;

public class FeedbackActivity extends BaseActivity
{
    private EditText feedbackInput;
    private TextView submitButton;

    @Override
    protected void onResponse(int i, NetworkTask task)
    {
		// 58: feedback submitted
		if (i == 58)
		{
			hideDialog();
			if (task.getCode() == 1)
				CommonUtils.showToast(this, "谢谢您的宝贵意见");
			else
				CommonUtils.showToast(this, task.getMessage());
		}
    }

	@Override
	public void onClick(View view)
	{
        super.onClick(view);
        if(view == submitButton)
        {
            // Text that is blank after trimming is refused with a toast, and nothing is sent.
            if (TextUtils.isEmpty(feedbackInput.getText().toString().trim()))
            {
                CommonUtils.showToast(this, "您还没有输入内容");
                return;
            }
            NetworkTask task = new NetworkTask(58);
            // The untrimmed text is what gets sent, so leading and trailing spaces reach the
            // request.
            task.putParam("param_label", feedbackInput.getText().toString());
            task.setHandler(handler);
            ServiceManager.getInstance().onResponse(task);
            // Stays up until the 58 reply calls hideDialog.
            showLoading(-1);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_feedback);
		feedbackInput = (EditText)findViewById(R.id.et_input);
        submitButton = (TextView)findViewById(R.id.btn_ok);
        setTitle(getString(R.string.feed_back));
        feedbackInput.setHint("请输入");
        submitButton.setText("提交反馈");
        submitButton.setOnClickListener(this);
	}

}

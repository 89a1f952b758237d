/*
 * Full-screen popup for typing a comment or reply and handing the text to a CommentSubmitListener.
 * The constructor inflates the layout and wires the send button, input field and background to
 * this object. showAtLocation displays the popup and then raises the keyboard, and the text
 * watcher enables send only while the field holds text. Every close goes through dismiss, which
 * lowers the keyboard first.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valvarel.R;
import com.valvarel.feature.yabe.model.Comment;
import com.valvarel.feature.yabe.utils.AndroidUtils;

public class CommentPopup extends PopupWindow implements TextWatcher,
		View.OnClickListener, View.OnKeyListener {

	private Activity activity;
	private View popupView;
	public Comment comment;
	private EditText inputView;
	private Button sendButton;
	private CommentSubmitListener listener;

	public interface CommentSubmitListener {
		void submit(String content);
	}

	public CommentPopup(Activity activity, CommentSubmitListener listener,
			Comment comment) {
		this.comment = comment;
		this.listener = listener;
		this.activity = activity;
		popupView = activity.getLayoutInflater().inflate(
				R.layout.view_comment_popup, null);
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		sendButton = (Button) popupView.findViewById(R.id.btn_ok);
		inputView = (EditText) popupView.findViewById(R.id.et_input);
		sendButton.setOnClickListener(this);
		inputView.addTextChangedListener(this);

		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(this.activity.getResources().getDrawable(
				R.drawable.transparent));

		inputView.setOnKeyListener(this);
		// The whole content view is clickable, so a tap away from the input reaches onClick and
		// closes the popup.
		popupView.setOnClickListener(this);

		// With a comment to answer, the hint becomes the reply prefix followed by its
		// buyer_nickname; with no comment or an empty nickname, the layout's own hint is kept.
		if (comment != null
				&& !TextUtils.isEmpty(comment.buyer_nickname)) {
			inputView.setHint("回复" + comment.buyer_nickname);
		}
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // android:windowSoftInputMode="adjustResize"

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() == 0) {
			sendButton.setEnabled(false);
		} else {
			sendButton.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void dismiss() {
        AndroidUtils.hideKeyboard(activity, inputView);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			// Send does nothing when no listener is set or the field is empty; otherwise the text
			// is submitted before the popup closes.
			if (listener != null && inputView.length() > 0) {
				listener.submit(inputView.getText().toString());
				dismiss();
			}
		} else {
			// Any other click, including one on the full-screen background view, closes the popup.
			dismiss();
		}
	}

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		dismiss();
    	}
        // Returning false leaves the key event unconsumed after the back key has dismissed the
        // popup.
        return false;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
        AndroidUtils.showKeyboardDelayed(activity, inputView);
	}

}

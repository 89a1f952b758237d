package com.valvarel.feature.yabe.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the chat send button only while the message box holds text.
 */
class InputWatcher implements TextWatcher {
	final ChatActivity activity;

	InputWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setEnabled(s.length() > 0);
	}
}

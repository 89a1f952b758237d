/*
 * Runnable handed out by the send-retry callback that shows a short "发送失败" toast, using the
 * callback's activity as context.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.widget.Toast;

/**
 * 发送聊天消息回调 fail时弹出Toast
 * 
 */
class ToastFailureRunnable implements Runnable {
	final ChatSendRetryCallback callback;

	ToastFailureRunnable(ChatSendRetryCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint({ "ShowToast" })
	public void run() {
		Toast.makeText(callback.activity, "发送失败", Toast.LENGTH_SHORT).show();
	}
}

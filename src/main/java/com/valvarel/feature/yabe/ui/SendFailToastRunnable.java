package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.widget.Toast;

class SendFailToastRunnable implements Runnable {
    final ChatSendCallback callback;

    SendFailToastRunnable(ChatSendCallback callback) {
        this.callback = callback;
    }

    @SuppressLint({"ShowToast"})
    public void run() {
        // This runs on the UI thread after a failed send.
        Toast.makeText(this.callback.activity, "发送失败", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Empties the chat activity's message input; because it touches a view, ChatSendCallback posts it
 * with runOnUiThread.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;

class ClearInputRunnable implements Runnable {
    final ChatSendCallback callback;

    ClearInputRunnable(ChatSendCallback callback) {
        this.callback = callback;
    }

    @SuppressLint({"ShowToast"})
    public void run() {
        this.callback.activity.messageInput.setText("");
    }
}

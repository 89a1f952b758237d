/*
 * Handles a chat send result: an error prints its message and posts a failure toast to the UI
 * thread, success posts a runnable clearing the input, and progress is ignored.
 */
package com.valvarel.feature.yabe.ui;

import com.easemob.EMCallBack;

class ChatSendCallback implements EMCallBack {
    final ChatActivity activity;

    ChatSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public void onError(int code, String message) {
        System.out.println(message);
        this.activity.runOnUiThread(new SendFailToastRunnable(this));
    }

    public void onProgress(int progress, String status) {
    }

    public void onSuccess() {
        this.activity.runOnUiThread(new ClearInputRunnable(this));
    }
}

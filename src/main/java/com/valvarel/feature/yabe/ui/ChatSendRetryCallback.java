package com.valvarel.feature.yabe.ui;

import com.easemob.EMCallBack;

class ChatSendRetryCallback implements EMCallBack {
    final ChatActivity activity;
    final String userName;

    ChatSendRetryCallback(ChatActivity activity, String userName) {
        this.activity = activity;
        this.userName = userName;
    }

    /**
     * On failure a toast is posted to the UI thread; on success the sent picture (the path held in
     * userName) is added to the conversation there.
     */
    public void onError(int i, String s) {
        this.activity.runOnUiThread(new ToastFailureRunnable(this));
    }

    public void onProgress(int i, String s) {
    }

    public void onSuccess() {
        this.activity.runOnUiThread(new ResendRunnable(this));
    }
}

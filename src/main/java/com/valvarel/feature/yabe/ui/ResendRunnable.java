package com.valvarel.feature.yabe.ui;

class ResendRunnable implements Runnable {
    final ChatSendRetryCallback callback;

    ResendRunnable(ChatSendRetryCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Refreshes only the conversation of the userName this callback was built with.
        this.callback.activity.refreshMessages(false, new String[]{this.callback.userName});
    }
}

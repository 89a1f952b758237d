package com.valvarel.feature.yabe.ui;

class ResendRunnable implements Runnable {
    final ChatSendRetryCallback callback;

    ResendRunnable(ChatSendRetryCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Adds the sent picture (the path this callback was built with) to the conversation.
        this.callback.activity.addImageMessage(false, new String[]{this.callback.userName});
    }
}

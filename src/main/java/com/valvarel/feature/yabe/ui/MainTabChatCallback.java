/*
 * Bridges the chat SDK's connect callback to the main tab activity. Success and error each post a
 * runnable through runOnUiThread, so the activity is touched on the UI thread. Progress reports
 * are ignored.
 */
package com.valvarel.feature.yabe.ui;

import com.easemob.EMCallBack;

class MainTabChatCallback implements EMCallBack {
    final MainTabActivity mainTabActivity;

    MainTabChatCallback(MainTabActivity mainTabActivity){
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void onSuccess() {
        // The runnable reaches the activity through this callback's mainTabActivity field.
        mainTabActivity.runOnUiThread(new MainTabChatConnectedRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        mainTabActivity.runOnUiThread(new MainTabChatDisconnectedRunnable(this));
    }

    @Override
    public void onProgress(int percentage, String status) {
        // Do nothing
    }
}

/*
 * Runs after a chat connect error. It clears LinkeApplication.isDebug and detaches the activity's
 * connection listener from the chat manager.
 */
package com.valvarel.feature.yabe.ui;

import com.easemob.chat.EMChatManager;
import com.valvarel.feature.yabe.logic.LinkeApplication;

class MainTabChatDisconnectedRunnable implements Runnable {

    final MainTabChatCallback chatCallback;

    MainTabChatDisconnectedRunnable(MainTabChatCallback connectCallback){
        this.chatCallback = connectCallback;
    }

    @Override
    public void run() {
        LinkeApplication.isDebug = false;

        // The listener may never have been set, so removal is skipped when it is null.
        if (chatCallback.mainTabActivity.connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(
                    chatCallback.mainTabActivity.connectionListener);
        }
    }
}

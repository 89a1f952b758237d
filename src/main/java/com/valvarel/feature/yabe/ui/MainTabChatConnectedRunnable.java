/*
 * Runs after a successful chat connect. It sets LinkeApplication.isDebug to true, then initializes
 * chat before refreshing the unread badge.
 */
package com.valvarel.feature.yabe.ui;

import com.valvarel.feature.yabe.logic.LinkeApplication;

class MainTabChatConnectedRunnable implements Runnable {

    final MainTabChatCallback chatCallback;

    MainTabChatConnectedRunnable(MainTabChatCallback connectCallback){
        this.chatCallback = connectCallback;
    }

    @Override
    public void run() {
        LinkeApplication.isDebug = true;
        chatCallback.mainTabActivity.initChat();
        chatCallback.mainTabActivity.refreshUnreadBadge();
    }
}

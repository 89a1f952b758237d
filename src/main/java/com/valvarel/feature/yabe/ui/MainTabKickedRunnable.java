/*
 * Runs when the account is logged in elsewhere. It logs out of chat if isDebug is set and removes
 * the connection listener. It then shows a warning dialog that cannot be cancelled. Its only
 * button hands control to MainTabKickedOkListener.
 */
package com.valvarel.feature.yabe.ui;

import android.app.AlertDialog;

import com.easemob.chat.EMChatManager;
import com.valvarel.feature.yabe.logic.LinkeApplication;

class MainTabKickedRunnable implements Runnable {

    final MainTabActivity.ConnectionStateListener kickedHandler;

    MainTabKickedRunnable(MainTabActivity.ConnectionStateListener handler){
        this.kickedHandler = handler;
    }


    @Override
    public void run() {
        // isDebug is left set here. The confirm listener checks it again and clears it.
        if (LinkeApplication.isDebug) {
            // Explicitly call logout()
            EMChatManager.getInstance().logout();
        }

        if (kickedHandler.mainTabActivity.connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(
                    kickedHandler.mainTabActivity.connectionListener);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(
                kickedHandler.mainTabActivity);
        builder.setMessage("您的fine账号刚刚在其他设备上登录，如有需要请在当前设备重新登录。");
        builder.setTitle("警告");
        builder.setPositiveButton("确认", new MainTabKickedOkListener(this));

        AlertDialog alertDialog = builder.create();
        // With both outside-touch and back cancellation turned off, only the confirm button can
        // close the dialog, so its request always runs.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}

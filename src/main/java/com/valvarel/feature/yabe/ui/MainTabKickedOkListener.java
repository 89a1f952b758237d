/*
 * Confirm button of the kicked-off dialog. If isDebug is still set, it logs out of chat and clears
 * the flag. It then sends request 17, with the reply going to the main activity's handler.
 */
package com.valvarel.feature.yabe.ui;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;

class MainTabKickedOkListener implements DialogInterface.OnClickListener{

    final MainTabKickedRunnable kickedRunnable;

    MainTabKickedOkListener(MainTabKickedRunnable kickedRunnable){
        this.kickedRunnable = kickedRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // isDebug is cleared after logout, so a second logout is not tried on a later pass.
        if (LinkeApplication.isDebug) {
            EMChatManager.getInstance().logout();
            LinkeApplication.isDebug = false;
        }

        NetworkTask req = new NetworkTask(17);
        req.setHandler(kickedRunnable.kickedHandler.mainTabActivity.handler);
        ServiceManager.getInstance().onResponse(req);
    }
}

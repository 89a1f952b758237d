/*
 * Closes the main tab activity when it receives a broadcast whose action is exactly "finish". Any
 * other action is ignored.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainTabFinishReceiver extends BroadcastReceiver {
    final MainTabActivity mainTabActivity;

    MainTabFinishReceiver(MainTabActivity mainTabActivity){
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish".equals(intent.getAction())) {
            mainTabActivity.finish();
        }
    }
}

/*
 * Closes the activity it was built with when a broadcast's action is exactly "finish"; broadcasts
 * with any other action are ignored.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    FinishBroadcastReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if("finish".equals(intent.getAction())) {
            this.activity.finish();
        }

    }
}

/*
 * Closes PostDetailNewActivity when it receives a broadcast whose action is "finish"; any other
 * action is ignored.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PostDetailNewActivity 中 BroadcastReceiver
 */
class PostDetailFinishReceiver extends BroadcastReceiver {

    final PostDetailNewActivity activity;

    PostDetailFinishReceiver(PostDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The constant is compared first, so an intent with a null action is skipped rather than
        // throwing.
        if ("finish".equals(intent.getAction())) {
            activity.finish();
        }
    }

}

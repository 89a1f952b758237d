/*
 * Closes ProductDetailNewActivity when a broadcast with the action "finish" arrives; broadcasts
 * with other actions do nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ProductDetailNewActivity 中 BroadcastReceiver
 */
class ProductDetailFinishReceiver extends BroadcastReceiver {

    final ProductDetailNewActivity activity;

    ProductDetailFinishReceiver(ProductDetailNewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Calling equals on the constant keeps an intent with a null action from throwing.
        if ("finish".equals(intent.getAction())) {
            activity.finish();
        }
    }

}

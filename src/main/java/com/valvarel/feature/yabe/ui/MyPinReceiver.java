/*
 * When any broadcast reaches this receiver, it switches the pin screen to its second tab by
 * passing tabViews[1] to the activity's own click handler.
 */
package com.valvarel.feature.yabe.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyPinReceiver extends BroadcastReceiver {
    final MyPinActivity myPinActivity;

    MyPinReceiver(MyPinActivity myPinActivity){
        this.myPinActivity = myPinActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // simulate a click on the second button
        myPinActivity.onClick(myPinActivity.tabViews[1]);
    }
}

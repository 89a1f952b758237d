/*
 * Marks the sent pin as past its deadline. It sets postStatus to 2 and restyles deadlineButton
 * with new text, background and a grey text colour.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Color;

import com.valvarel.R;

class MySendPinStatusRunnable implements Runnable {
    final MySendPinActivity mySendPinActivity;

    MySendPinStatusRunnable(MySendPinActivity mySendPinActivity){
        this.mySendPinActivity = mySendPinActivity;
    }

    @Override
    public void run() {
        // The button's views change here, so this runnable has to run on the UI thread.
        mySendPinActivity.postStatus = 2;
        mySendPinActivity.deadlineButton.setText(R.string.have_deadline);
        mySendPinActivity.deadlineButton.setBackgroundResource(R.drawable.ic_accept_select);
        mySendPinActivity.deadlineButton.setTextColor(Color.parseColor("#7a7a7a"));
    }
}

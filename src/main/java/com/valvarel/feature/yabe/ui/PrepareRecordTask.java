/*
 * Timer task that moves SubmitActivity from Prepare to Recording. It posts message 1 to uiHandler
 * so the UI reacts on the handler's thread and not on the timer thread.
 */
package com.valvarel.feature.yabe.ui;

import java.util.TimerTask;

class PrepareRecordTask extends TimerTask {
    final SubmitActivity activity;

    PrepareRecordTask(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the state has already left Prepare when the timer fires, the task does nothing.
        if (activity.recordState == SubmitActivity.RecordState.Prepare) {
            activity.uiHandler.sendEmptyMessage(1);
            activity.recordState = SubmitActivity.RecordState.Recording;
        }
    }
}

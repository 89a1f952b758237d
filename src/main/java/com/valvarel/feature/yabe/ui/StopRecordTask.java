/*
 * Timer task that moves SubmitActivity from Recording to Idle and posts message 2 to uiHandler so
 * the stop is handled on the handler's thread.
 */
package com.valvarel.feature.yabe.ui;

import java.util.TimerTask;

class StopRecordTask extends TimerTask {
    final SubmitActivity activity;

    StopRecordTask(SubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing if recording never started or has already been stopped.
        if (activity.recordState == SubmitActivity.RecordState.Recording) {
            activity.uiHandler
                    .sendEmptyMessage(2);
            activity.recordState = SubmitActivity.RecordState.Idle;
        }
    }
}

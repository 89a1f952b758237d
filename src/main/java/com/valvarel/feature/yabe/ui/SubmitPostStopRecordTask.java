/*
 * Timer task for SubmitPostActivity that changes Recording to Idle and sends message 2 to
 * touchTimerHandler.
 */
package com.valvarel.feature.yabe.ui;

import java.util.TimerTask;

class SubmitPostStopRecordTask extends TimerTask {
    final SubmitPostActivity activity;

    SubmitPostStopRecordTask(SubmitPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only acts while recording, so a repeated stop has no effect.
        if (activity.recordState == SubmitActivity.RecordState.Recording) {
            activity.touchTimerHandler.sendEmptyMessage(2);
            activity.recordState = SubmitActivity.RecordState.Idle;
        }
    }
}
